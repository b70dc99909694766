/*
 * Read-only funding record: create_time maps onto a long, while funding and the real rate stay
 * strings and need parsing before arithmetic.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * A funding fee of one position.
 */
public class PerpetualFundingFee {
    @SerializedName("create_time")
    private long createTime;
    private String funding;
    @SerializedName("real_funding_rate")
    private String realFundingRate;

    public long getCreateTime() {
        return createTime;
    }

    public String getFunding() {
        return funding;
    }

    public String getRealFundingRate() {
        return realFundingRate;
    }
}
