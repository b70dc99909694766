/*
 * Holds one reminder as four read-only strings; price stays a string, so comparing it with a live
 * price needs parsing, and direction is matched by its literal text.
 */
package com.quarenia.trade.model.marketinfo;

/**
 * A price reminder of a market: tell the user when the price rises or falls (direction "rise",
 * "fall") to price.
 */
public class PriceRemindBean {
    private String id;
    private String market;
    private String price;
    private String direction;

    public String getId() {
        return id;
    }

    public String getMarket() {
        return market;
    }

    public String getPrice() {
        return price;
    }

    public String getDirection() {
        return direction;
    }
}
