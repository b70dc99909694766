package com.quarenia.trade.model.perpetual;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a limit order. Side, amount and price are strings, sent as the caller formats
 * them.
 */
public class PerpetualLimitOrderBody {
    private String market;
    private String side;
    private String amount;
    private String price;
    // 1 good till cancelled, 2 immediate or cancel, 3 fill or kill
    @SerializedName("effect_type")
    private int effectType;

    public PerpetualLimitOrderBody(String market, String side, String amount, String price, int effectType) {
        this.market = market;
        this.side = side;
        this.amount = amount;
        this.price = price;
        this.effectType = effectType;
    }
}
