/*
 * Set only by its constructor, with no getters or checks, so the body holds exactly the four
 * strings passed in; the caller must supply a valid side and price.
 */
package com.quarenia.trade.model.perpetual;

/**
 * Request body for a limit order. Side, amount and price are strings, sent as the caller formats
 * them.
 */
public class PerpetualLimitOrderBody {
    private String market;
    private String side;
    private String amount;
    private String price;

    public PerpetualLimitOrderBody(String market, String side, String amount, String price) {
        this.market = market;
        this.side = side;
        this.amount = amount;
        this.price = price;
    }
}
