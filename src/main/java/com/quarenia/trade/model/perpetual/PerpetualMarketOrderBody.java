/*
 * Holds the market, side and amount of a market order as plain strings. It is built either empty,
 * to be filled through setters, or in one call through the three-argument constructor. side is a
 * string here, although the history models keep it as an int.
 */
package com.quarenia.trade.model.perpetual;

public class PerpetualMarketOrderBody {

    private String market;
    private String side;
    private String amount;

    public PerpetualMarketOrderBody() {
    }

    public PerpetualMarketOrderBody(String market, String side, String amount) {
        this.market = market;
        this.side = side;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getMarket() {
        return market;
    }

    public String getSide() {
        return side;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSide(String side) {
        this.side = side;
    }
}
