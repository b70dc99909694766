/*
 * Immutable carrier of the picked coin's name, set at construction and read through getCoin.
 */
package com.quarenia.trade.event.quotation;

/**
 * Posted when a search result is tapped; carries the coin (asset) that was picked.
 */
public class QuotationSearchResultClickEvent {
    private final String coin;

    public QuotationSearchResultClickEvent(String coin) {
        this.coin = coin;
    }

    public String getCoin() {
        return coin;
    }
}
