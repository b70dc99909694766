/*
 * Holds a price reminder's market, price and direction as strings, set through the constructor and
 * replaceable by setters.
 */
package com.quarenia.trade.model.marketinfo;

public class PriceRemindBody {

    private String direction;
    private String market;
    private String price;

    /**
     * Parameters come in the order market, price, direction, unlike the field order, so callers
     * must pass the price second.
     */
    public PriceRemindBody(String market, String price, String direction) {
        this.market = market;
        this.direction = direction;
        this.price = price;
    }

    public String getDirection() {
        return direction;
    }

    public String getMarket() {
        return market;
    }

    public String getPrice() {
        return price;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
