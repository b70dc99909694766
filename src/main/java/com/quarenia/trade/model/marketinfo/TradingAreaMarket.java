/*
 * Pairs a trading area name with the list of market names in it; both can be given to the
 * two-argument constructor or set later through the setters.
 */
package com.quarenia.trade.model.marketinfo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TradingAreaMarket {
    private String tradingArea;
    private List<String> market;

    public TradingAreaMarket() {
    }

    public TradingAreaMarket(String tradingArea, List<String> market) {
        this.tradingArea = tradingArea;
        this.market = market;
    }

    public List<String> getMarket() {
        return market;
    }

    public String getTradingArea() {
        return tradingArea;
    }

    public void setMarket(List<String> market) {
        this.market = market;
    }

    public void setTradingArea(String tradingArea) {
        this.tradingArea = tradingArea;
    }
}
