/*
 * Maps one JSON record with an asset, a time and three string amounts, spot_amount and
 * perpetual_amount bound by annotation and the rest by field name. It also implements the
 * adapter's IRecyclerItem contract so a list can show it.
 */
package com.quarenia.trade.model.account.refer;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.google.gson.annotations.SerializedName;

public class CommissionRecord implements MultiHolderAdapter.IRecyclerItem {
    private String asset;
    /**
     * Held as a long, so values beyond the int range parse without error.
     */
    private long time;
    private String amount;
    @SerializedName("spot_amount")
    private String spotAmount;
    @SerializedName("perpetual_amount")
    private String perpetualAmount;

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSpotAmount() {
        return spotAmount;
    }

    public void setSpotAmount(String spotAmount) {
        this.spotAmount = spotAmount;
    }

    public String getPerpetualAmount() {
        return perpetualAmount;
    }

    public void setPerpetualAmount(String perpetualAmount) {
        this.perpetualAmount = perpetualAmount;
    }

    /**
     * Always returns the constant 1, unlike ReferRecord's 0, so an adapter that switches on
     * getItemType can tell the two record kinds apart in one list.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
