/*
 * Wraps the list of market names; getMarkets returns the held list itself, not a copy.
 */
package com.quarenia.trade.model.marketinfo;

import java.util.List;

/**
 * The markets shown in the simple market list.
 */
public class SimpleMarketConfig {
    private List<String> markets;

    public List<String> getMarkets() {
        return markets;
    }
}
