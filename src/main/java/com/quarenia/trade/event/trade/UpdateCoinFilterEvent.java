package com.quarenia.trade.event.trade;

/**
 * Holds one coin-filter string, either given at construction or set afterwards through the setter.
 */
public class UpdateCoinFilterEvent {
    private String coinFilter;

    /**
     * Leaves coinFilter null until setCoinFilter is called.
     */
    public UpdateCoinFilterEvent() {
    }

    public UpdateCoinFilterEvent(String coinFilter) {
        this.coinFilter = coinFilter;
    }

    public String getCoinFilter() {
        return coinFilter;
    }

    public void setCoinFilter(String coinFilter) {
        this.coinFilter = coinFilter;
    }
}
