/*
 * Serializable reading of an index for a market: the market name, the index kept as a string and a
 * long time, filled through setters or the two-argument constructor.
 */
package com.quarenia.trade.model.websocket.trade;

import java.io.Serializable;

public class IndexPrice implements Serializable {
    private long time;
    private String market;
    private String index;

    public IndexPrice() {
    }

    /**
     * Leaves time at 0; it has to be set separately through setTime.
     */
    public IndexPrice(String market, String index) {
        this.market = market;
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public String getMarket () {
        return market;
    }

    public long getTime() {
        return time;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Output shows time and index; market is not included.
     */
    @Override
    public String toString() {
        return "IndexPrice{" +
                "time=" + time +
                ", index='" + index + '\'' +
                '}';
    }
}
