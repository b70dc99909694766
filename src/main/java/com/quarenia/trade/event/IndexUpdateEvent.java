/*
 * Pairs a market string with one IndexPrice. The no-argument constructor leaves both null until
 * the setters fill them, while the two-argument one sets both at once.
 */
package com.quarenia.trade.event;

import com.quarenia.trade.model.websocket.trade.IndexPrice;

public class IndexUpdateEvent {
    private String market;
    private IndexPrice indexPrice;
    public IndexUpdateEvent() {
    }


    public IndexUpdateEvent(String market, IndexPrice indexPrice) {
        this.market = market;
        this.indexPrice = indexPrice;
    }

    public IndexPrice getIndexPrice() {
        return indexPrice;
    }

    public void setIndexPrice(IndexPrice indexPrice) {
        this.indexPrice = indexPrice;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
