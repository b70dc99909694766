/*
 * Carries the market names in the order given; the list is stored as passed, not copied.
 */
package com.quarenia.trade.model.quotation;

import java.util.List;

/**
 * Request body for adding or reordering collected coins (markets).
 */
public class CoinCollectionBody {
    private List<String> markets;

    public CoinCollectionBody(List<String> markets) {
        this.markets = markets;
    }
}
