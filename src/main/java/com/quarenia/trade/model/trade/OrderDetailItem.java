/*
 * One order-detail row that Gson maps from keys such as create_time, deal_money and fee_asset. It
 * can be shown through ListMultiHolderAdapter because it implements IListItem. Its fields are a
 * subset of DealRecordItem's: it lacks id, type, market and account_id.
 */
package com.quarenia.trade.model.trade;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class OrderDetailItem implements ListMultiHolderAdapter.IListItem {

    private String amount;
    /**
     * A primitive long, so a missing create_time reads as 0 rather than null.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("deal_money")
    private String dealMoney;
    private String fee;
    @SerializedName("fee_asset")
    private String feeAsset;
    private String price;
    private String role;

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDealMoney() {
        return dealMoney;
    }

    public String getFee() {
        return fee;
    }

    public String getFeeAsset() {
        return feeAsset;
    }

    /**
     * Always 0, so the list adapter sees a single view type for these rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getPrice() {
        return price;
    }

    public String getRole() {
        return role;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeAsset(String feeAsset) {
        this.feeAsset = feeAsset;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
