/*
 * Holds one market's leverage string and int margin mode with the user id; userId alone has a
 * setter, so the id can be stamped or replaced after parsing while leverage and mode stay as
 * pushed.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * The user's perpetual preference of a market (its leverage and margin mode), sent by the
 * perpetual socket.
 */
public class PerpetualPreference {
    @SerializedName("user_id")
    private int userId;
    private String leverage;
    @SerializedName("position_type")
    private int positionType;

    public int getUserId() {
        return userId;
    }

    public String getLeverage() {
        return leverage;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
