/*
 * Holds one market's state as strings only, so no precision is lost before display. Every field
 * but change is filled by deserialization; change has a setter because it is derived after
 * parsing, and Serializable lets an instance be passed whole.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One market's 24-hour state from the perpetual socket's state.update push, keyed by market name.
 * Prices and amounts are kept as the strings the server sends; change is not sent but worked out
 * from open and close by PerpetualDataService.
 */
public class PerpetualStateData implements Serializable {
    private String open;
    private String close;
    private String high;
    private String low;
    private String last;
    private String volume;
    /**
     * deal sits beside volume as a separate sent value; neither is derived from the other here.
     */
    private String deal;
    /**
     * Null after parsing until setChange stores the derived value, so a reader must allow for null
     * before then.
     */
    private String change;
    /**
     * The sign and index prices arrive with each push, so they can be shown without a separate
     * request.
     */
    @SerializedName("sign_price")
    private String signPrice;
    @SerializedName("index_price")
    private String indexPrice;
    @SerializedName("funding_rate_last")
    private String fundingRateLast;
    /**
     * The open interest (positions held) of the market.
     */
    @SerializedName("position_amount")
    private String positionAmount;

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getLast() {
        return last;
    }

    public String getVolume() {
        return volume;
    }

    public String getDeal() {
        return deal;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getSignPrice() {
        return signPrice;
    }

    public String getIndexPrice() {
        return indexPrice;
    }

    public String getPositionAmount() {
        return positionAmount;
    }

    public String getFundingRateLast() {
        return fundingRateLast;
    }
}
