/*
 * Holds a count and a trade-area string. It has only the implicit no-arg constructor, so count
 * starts at 0 and tradeingArea starts null until the setters fill them in.
 */
package com.quarenia.trade.event.quotation;

public class UpdateMarketFilterCountEvent {
    private int count;
    private String tradeingArea;

    public int getCount() {
        return count;
    }

    public String getTradeingArea() {
        return tradeingArea;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTradeingArea(String tradeingArea) {
        this.tradeingArea = tradeingArea;
    }
}
