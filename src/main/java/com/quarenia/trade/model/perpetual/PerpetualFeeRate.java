/*
 * Read-only fee rates of one market, kept as strings; the two snake_case rate keys are mapped by
 * SerializedName, so a parse is needed before multiplying by an order value.
 */
package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * The user's fee rates of one market.
 */
public class PerpetualFeeRate {
    private String market;
    @SerializedName("taker_fee_rate")
    private String takerFeeRate;
    @SerializedName("maker_fee_rate")
    private String makerFeeRate;

    public String getMarket() {
        return market;
    }

    public String getTakerFeeRate() {
        return takerFeeRate;
    }

    public String getMakerFeeRate() {
        return makerFeeRate;
    }
}
