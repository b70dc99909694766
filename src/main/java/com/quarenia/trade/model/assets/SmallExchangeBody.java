/*
 * Wraps one assets string, set only by the constructor; no getter exists.
 */
package com.quarenia.trade.model.assets;

public class SmallExchangeBody {

    private String assets;

    public SmallExchangeBody(String assets) {
        this.assets = assets;
    }
}
