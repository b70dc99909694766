/*
 * Mirrors a market configuration JSON object that Gson fills field by field from the
 * @SerializedName keys, with markets read from the key of the same name. Market details sit in two
 * maps from a string key to MarketInfoItem, one under market_info and one under
 * offline_market_info. Trading areas arrive as a list plus two maps from an area string to string
 * lists. No field has a default, so a key missing from the JSON leaves its field null, and every
 * getter returns the stored collection itself.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketConfig {
    @SerializedName("default_trading_area")
    private String defaultTradingArea;
    /**
     * Declared as LinkedHashMap, so iteration follows insertion order, which after Gson parsing is
     * the order the entries appear in the JSON.
     */
    @SerializedName("market_info")
    private LinkedHashMap<String, MarketInfoItem> marketInfo;
    private List<String> markets;
    @SerializedName("offline_market_info")
    private LinkedHashMap<String, MarketInfoItem> offlineMarketInfo;
    @SerializedName("trading_area")
    private List<String> tradingArea;
    /**
     * These two are declared as plain Map, unlike the info maps, so this class promises no key
     * order for them.
     */
    @SerializedName("trading_area_item")
    private Map<String, List<String>> tradingAreaItem;
    @SerializedName("trading_area_market")
    private Map<String, List<String>> tradingAreaMarket;

    public String getDefaultTradingArea() {
        return defaultTradingArea;
    }

    public LinkedHashMap<String, MarketInfoItem> getMarketInfo() {
        return marketInfo;
    }

    public List<String> getMarkets() {
        return markets;
    }

    public LinkedHashMap<String, MarketInfoItem> getOfflineMarketInfo() {
        return offlineMarketInfo;
    }

    public List<String> getTradingArea() {
        return tradingArea;
    }

    public Map<String, List<String>> getTradingAreaItem() {
        return tradingAreaItem;
    }

    public Map<String, List<String>> getTradingAreaMarket() {
        return tradingAreaMarket;
    }

    public void setDefaultTradingArea(String defaultTradingArea) {
        this.defaultTradingArea = defaultTradingArea;
    }

    public void setMarketInfo(LinkedHashMap<String, MarketInfoItem> marketInfo) {
        this.marketInfo = marketInfo;
    }

    public void setMarkets(List<String> markets) {
        this.markets = markets;
    }

    public void setOfflineMarketInfo(LinkedHashMap<String, MarketInfoItem> offlineMarketInfo) {
        this.offlineMarketInfo = offlineMarketInfo;
    }

    public void setTradingArea(List<String> tradingArea) {
        this.tradingArea = tradingArea;
    }

    public void setTradingAreaItem(Map<String, List<String>> tradingAreaItem) {
        this.tradingAreaItem = tradingAreaItem;
    }

    public void setTradingAreaMarket(Map<String, List<String>> tradingAreaMarket) {
        this.tradingAreaMarket = tradingAreaMarket;
    }
}
