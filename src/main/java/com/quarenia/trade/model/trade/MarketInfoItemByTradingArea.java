/*
 * Groups a list of MarketInfoItem under one trading area name, alongside a list of trading area
 * names. It implements Serializable, so Java serialization also needs the list implementations and
 * MarketInfoItem to be serializable at runtime.
 */
package com.quarenia.trade.model.trade;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import java.io.Serializable;
import java.util.List;

public class MarketInfoItemByTradingArea implements Serializable {

    private String tradingArea;
    private List<String> tradingAreaList;
    private List<MarketInfoItem> marketInfoList;

    public List<MarketInfoItem> getMarketInfoList() {
        return marketInfoList;
    }

    public String getTradingArea() {
        return tradingArea;
    }

    public List<String> getTradingAreaList() {
        return tradingAreaList;
    }

    public void setMarketInfoList(List<MarketInfoItem> marketInfoList) {
        this.marketInfoList = marketInfoList;
    }

    public void setTradingArea(String tradingArea) {
        this.tradingArea = tradingArea;
    }

    public void setTradingAreaList(List<String> tradingAreaList) {
        this.tradingAreaList = tradingAreaList;
    }
}
