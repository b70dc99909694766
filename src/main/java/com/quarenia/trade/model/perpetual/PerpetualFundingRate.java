/*
 * Read-only funding rate record shown as a list row; it keeps both the funding_rate and
 * funding_rate_real values as strings, each mapped by SerializedName.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;
import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;

/**
 * A funding rate record of a market.
 */
public class PerpetualFundingRate implements ListMultiHolderAdapter.IListItem {
    private long time;
    private String asset;
    @SerializedName("funding_rate")
    private String fundingRate;
    @SerializedName("funding_rate_real")
    private String fundingRateReal;

    public long getTime() {
        return time;
    }

    public String getAsset() {
        return asset;
    }

    public String getFundingRate() {
        return fundingRate;
    }

    public String getFundingRateReal() {
        return fundingRateReal;
    }

    @Override
    public int getItemType() {
        // Every record uses the same row layout, so the adapter is always told type 0.
        return 0;
    }
}
