/*
 * Holds one coin string, fixed at construction; it is final and has no setter.
 */
package com.quarenia.trade.event.quotation;

public class UpdateStableCoinEvent {
    private final String coin;

    public UpdateStableCoinEvent(String stableCoinAsset) {
        this.coin = stableCoinAsset;
    }

    public String getCoin() {
        return coin;
    }
}
