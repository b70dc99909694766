/*
 * Built once per request and serialized to JSON; it has no getters, and position_type is renamed
 * on the wire while market and leverage keep their field names.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for changing a market's leverage and margin mode.
 */
public class PerpetualAdjustLeverage {
    private String market;
    @SerializedName("position_type")
    private int positionType;
    private String leverage;

    public PerpetualAdjustLeverage(String market, int positionType, String leverage) {
        this.market = market;
        this.positionType = positionType;
        this.leverage = leverage;
    }
}
