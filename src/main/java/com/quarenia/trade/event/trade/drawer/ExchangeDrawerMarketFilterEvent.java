/*
 * Holds the search text as given, with no trimming or null check, and exposes it read-only.
 */
package com.quarenia.trade.event.trade.drawer;

/**
 * Carries the exchange drawer's search text to its market lists.
 */
public class ExchangeDrawerMarketFilterEvent {
    private String filter;

    public ExchangeDrawerMarketFilterEvent(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
