/*
 * Holds a market info item and an optional source-from string. Two constructors differ only in
 * whether the source string is supplied. Setters can replace either field afterwards.
 */
package com.quarenia.trade.event.trade;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;

public class UpdateMarketInfoEvent {
    private MarketInfoItem marketInfoItem;
    private String sourceFrom;

    /**
     * Leaves sourceFrom null, so readers of getSourceFrom must allow for null.
     */
    public UpdateMarketInfoEvent(MarketInfoItem marketInfoItem) {
        this.marketInfoItem = marketInfoItem;
    }

    /**
     * Use this constructor when the receiver needs to know which source the update came from.
     */
    public UpdateMarketInfoEvent(MarketInfoItem marketInfoItem, String sourceFrom) {
        this.marketInfoItem = marketInfoItem;
        this.sourceFrom = sourceFrom;
    }

    public MarketInfoItem getMarketInfoItem() {
        return marketInfoItem;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setMarketInfoItem(MarketInfoItem marketInfoItem) {
        this.marketInfoItem = marketInfoItem;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
