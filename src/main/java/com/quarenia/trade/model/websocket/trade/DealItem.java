/*
 * Holds one trade with its ordering built in, so sorting a list puts the newest trade first;
 * Serializable lets lists of trades be passed whole.
 */
package com.quarenia.trade.model.websocket.trade;

import java.io.Serializable;

/**
 * One trade of a market as the socket sends it (deals.update, deals.query). The natural order is
 * newest first: by time, then by id.
 */
public class DealItem implements Comparable<DealItem>, Serializable {
    private long id;
    /**
     * Seconds, with a fraction.
     */
    private double time;
    private String price;
    private String amount;
    /**
     * "buy" or "sell": the taker's side.
     */
    private String type;

    @Override
    public int compareTo(DealItem other) {
        // The arguments are swapped to sort descending; two trades at time 12.5 fall back to id,
        // so id 9 comes before id 7.
        int byTime = Double.compare(other.time, time);
        // Equal time and id compare as 0, so duplicates keep their relative order in a stable
        // sort.
        return byTime != 0 ? byTime : Long.compare(other.id, id);
    }

    public String getAmount() {
        return amount;
    }

    public long getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public double getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
