/*
 * Holds a market info item, a trade-type string and an Integer view type. Four constructors fill
 * progressively more of these, and any field a constructor skips keeps its default. There is no
 * setter for type, so it can only be set through the three-argument constructor.
 */
package com.quarenia.trade.event.trade;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;

public class JumpTradePageEvent {
    private MarketInfoItem marketInfoItem;
    private String tradeType;
    /**
     * Defaults to -1 whenever the three-argument constructor is not used; being an Integer, it
     * becomes null if that constructor is given null.
     */
    private Integer type = -1;

    /**
     * Leaves marketInfoItem and tradeType null and type at -1.
     */
    public JumpTradePageEvent() {}

    public JumpTradePageEvent(MarketInfoItem item) {
        marketInfoItem = item;
    }

    public JumpTradePageEvent(MarketInfoItem item, String type) {
        marketInfoItem = item;
        tradeType = type;
    }

    public JumpTradePageEvent(MarketInfoItem item, String type, Integer tradeViewType) {
        marketInfoItem = item;
        tradeType = type;
        this.type = tradeViewType;
    }

    public MarketInfoItem getMarketInfoItem() {
        return marketInfoItem;
    }

    public String getTradeType() {
        return tradeType;
    }

    public Integer getType() { return type; }
    public void setMarketInfoItem(MarketInfoItem marketInfoItem) {
        this.marketInfoItem = marketInfoItem;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
