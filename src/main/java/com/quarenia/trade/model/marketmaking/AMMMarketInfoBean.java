/*
 * Wraps the names of markets offering market making; the getter returns the held list directly.
 */
package com.quarenia.trade.model.marketmaking;

import java.util.List;

/**
 * The markets that have market making (AMM).
 */
public class AMMMarketInfoBean {
    private List<String> markets;

    public List<String> getMarkets() {
        return markets;
    }
}
