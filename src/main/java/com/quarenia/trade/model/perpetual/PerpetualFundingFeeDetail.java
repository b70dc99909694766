/*
 * Read-only funding entry of a position, with time as a long, side as an int code and money values
 * as strings; only real_funding_rate needs SerializedName, the other keys match the field names.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * A funding fee paid or received for a position.
 */
public class PerpetualFundingFeeDetail {
    private long time;
    private String market;
    private int side;
    private String value;
    private String funding;
    @SerializedName("real_funding_rate")
    private String realFundingRate;

    public long getTime() {
        return time;
    }

    public String getMarket() {
        return market;
    }

    public int getSide() {
        return side;
    }

    public String getValue() {
        return value;
    }

    public String getFunding() {
        return funding;
    }

    public String getRealFundingRate() {
        return realFundingRate;
    }
}
