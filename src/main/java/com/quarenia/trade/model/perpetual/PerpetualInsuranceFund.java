/*
 * Holds one insurance fund record parsed by Gson and serves as a row for ListMultiHolderAdapter.
 * It has increase and decrease amounts and a total balance, all kept as text, plus a long creation
 * time.
 */
package com.quarenia.trade.model.perpetual;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class PerpetualInsuranceFund implements ListMultiHolderAdapter.IListItem {
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("decrease_amount")
    private String decreaseAmount;
    @SerializedName("increase_amount")
    private String increaseAmount;
    /**
     * The amounts are strings, so no rounding happens here; parse them before comparing or
     * summing.
     */
    @SerializedName("total_balance")
    private String totalBalance;

    public long getCreateTime() {
        return createTime;
    }

    public String getDecreaseAmount() {
        return decreaseAmount;
    }

    public String getIncreaseAmount() {
        return increaseAmount;
    }

    /**
     * Fixed view type 0 for the adapter, distinct from the history order (2) and plan order (3)
     * rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDecreaseAmount(String decreaseAmount) {
        this.decreaseAmount = decreaseAmount;
    }

    public void setIncreaseAmount(String increaseAmount) {
        this.increaseAmount = increaseAmount;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }
}
