/*
 * Read-only record of one position change: create_time is a long, and the change, margins and
 * realised profit stay strings, mapped by SerializedName where the key is snake_case.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * One change of a position (margin or size added or taken off).
 */
public class PerpetualPositionDetail {
    @SerializedName("create_time")
    private long createTime;
    /**
     * Unlike PerpetualPosition, the type here is a string, so it is compared by text, not as an
     * int code.
     */
    private String type;
    private String leverage;
    private String change;
    @SerializedName("deal_margin")
    private String dealMargin;
    @SerializedName("margin_amount")
    private String marginAmount;
    @SerializedName("profit_real")
    private String profitReal;

    public long getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getChange() {
        return change;
    }

    public String getDealMargin() {
        return dealMargin;
    }

    public String getMarginAmount() {
        return marginAmount;
    }

    public String getProfitReal() {
        return profitReal;
    }
}
