/*
 * Holds one coin-filter string, either given at construction or set afterwards.
 */
package com.quarenia.trade.event.quotation;

public class ExchangeMarketFilterEvent {
    private String coinFilter;

    /**
     * Leaves coinFilter null until setCoinFilter is called.
     */
    public ExchangeMarketFilterEvent() {
    }

    public ExchangeMarketFilterEvent(String coinFilter) {
        this.coinFilter = coinFilter;
    }

    public String getCoinFilter() {
        return coinFilter;
    }

    public void setCoinFilter(String coinFilter) {
        this.coinFilter = coinFilter;
    }
}
