/*
 * Holds one market statistics snapshot for a period: last, open, close, high, low, volume, deal,
 * change and price change, plus deal expressed against USD. All price and volume values are kept
 * as strings, so no parsing or rounding happens here. It implements Serializable so instances can
 * pass through Java serialization, and toString writes every field on one line.
 */
package com.quarenia.trade.model.assets.state;

import java.io.Serializable;

public class StateData implements Serializable {
    /**
     * The only numeric field; this class does not fix its unit.
     */
    private long period;
    /**
     * These fields carry no serialized-name annotations, unlike the other models here, so a mapper
     * that matches by name needs keys spelled exactly like them, including priceChange and
     * dealExchangeToUSD.
     */
    private String last;
    private String open;
    private String close;
    private String high;
    private String low;
    private String volume;
    private String deal;
    private String change;
    private String priceChange;
    private String dealExchangeToUSD;

    public String getChange() {
        return change;
    }

    public String getClose() {
        return close;
    }

    public String getDeal() {
        return deal;
    }

    public String getDealExchangeToUSD() {
        return dealExchangeToUSD;
    }

    public String getHigh() {
        return high;
    }

    public String getLast() {
        return last;
    }

    public String getLow() {
        return low;
    }

    public String getOpen() {
        return open;
    }

    public long getPeriod() {
        return period;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public String getVolume() {
        return volume;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public void setDealExchangeToUSD(String dealExchangeToUSD) {
        this.dealExchangeToUSD = dealExchangeToUSD;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * String fields are wrapped in single quotes and period is not, so a null price prints as a
     * quoted null, for example last='null'.
     */
    @Override
    public String toString() {
        return "StateData{" +
                "period=" + period +
                ", last='" + last + '\'' +
                ", open='" + open + '\'' +
                ", close='" + close + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", volume='" + volume + '\'' +
                ", deal='" + deal + '\'' +
                ", change='" + change + '\'' +
                ", priceChange='" + priceChange + '\'' +
                ", dealExchangeToUSD='" + dealExchangeToUSD + '\'' +
                '}';
    }
}
