/*
 * Holds one market's order book snapshot: ask and bid levels as String arrays, the last string and
 * a long time. A copy constructor builds a second instance that takes its level lists from
 * SerializationUtils.deepCopy instead of sharing the source's list references.
 */
package com.quarenia.trade.model.websocket.trade;

import com.quarenia.trade.utils.SerializationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DepthData {

    /**
     * Each entry is one level as a String array; both lists start empty, so a fresh instance
     * returns empty lists, not null.
     */
    private List<String[]> asks = new ArrayList<>();
    private List<String[]> bids = new ArrayList<>();
    /**
     * Starts as an empty string rather than null; market has no default and stays null until set.
     */
    private String last = "";
    private long time;
    private String market;

    public DepthData() {
    }

    /**
     * Copies market, last and time directly, then replaces both lists with deepCopy results. If a
     * copy throws, the trace is printed and that list keeps its empty initializer; when asks
     * fails, bids is never attempted and stays empty too.
     */
    public DepthData(DepthData data) {
        this.market = data.market;
        this.last = data.last;
        this.time = data.time;

        try {
            this.asks = SerializationUtils.deepCopy(data.asks);
            this.bids = SerializationUtils.deepCopy(data.bids);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public List<String[]> getAsks() {
        return asks;
    }

    public List<String[]> getBids() {
        return bids;
    }

    public String getLast() {
        return last;
    }

    public String getMarket() {
        return market;
    }

    public long getTime() {
        return time;
    }

    public void setAsks(List<String[]> asks) {
        this.asks = asks;
    }

    public void setBids(List<String[]> bids) {
        this.bids = bids;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
