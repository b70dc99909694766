/*
 * Read-only statistics point with a long timestamp and counts and amounts as strings; displayTime
 * is the only settable field and carries no SerializedName.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * One point of a market's position statistics: long and short holders and the open amount at
 * createTime. displayTime is set by the screens (the formatted axis label), not by the server.
 */
public class PerpetualPositionAmount {
    /**
     * create_time arrives as a number and is read into a long, ready for formatting into
     * displayTime.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("position_long_users")
    private String positionLongUsers;
    @SerializedName("position_short_users")
    private String positionShortUsers;
    @SerializedName("position_short_amount")
    private String positionShortAmount;
    /**
     * Stays null after parsing unless the JSON holds a displayTime key, so it must be set before
     * being shown.
     */
    private String displayTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getPositionLongUsers() {
        return positionLongUsers;
    }

    public String getPositionShortUsers() {
        return positionShortUsers;
    }

    public String getPositionShortAmount() {
        return positionShortAmount;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
}
