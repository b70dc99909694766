/*
 * Request body set only by its constructor, with no getters, serialized as market, type and
 * amount; the amount is a preformatted string sent unchanged.
 */
package com.quarenia.trade.model.perpetual;

/**
 * Request body for adding (type 1) or taking off (type 2) a position's margin.
 */
public class PerpetualAdjustMarginBody {
    private String market;
    private int type;
    private String amount;

    public PerpetualAdjustMarginBody(String market, int type, String amount) {
        this.market = market;
        this.type = type;
        this.amount = amount;
    }
}
