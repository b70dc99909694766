/*
 * One filter string set at construction and never changed; empty or null text passes through
 * unchecked.
 */
package com.quarenia.trade.event.perpetual;

/**
 * Carries the perpetual drawer's search text to its market lists.
 */
public class PerpetualDrawerMarketFilterEvent {
    private String filter;

    public PerpetualDrawerMarketFilterEvent(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
