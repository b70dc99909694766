/*
 * Wraps a single coin_address string, fixed by the constructor; the class offers no getter or
 * setter for it.
 */
package com.quarenia.trade.model.assets.deposit;

public class ChangeBCHAddressBody {

    private String coin_address;

    public ChangeBCHAddressBody(String coin_address) {
        this.coin_address = coin_address;
    }
}
