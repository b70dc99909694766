/*
 * Immutable carrier of the coin name, fixed at construction; the string is passed on as given,
 * without checks.
 */
package com.quarenia.trade.event.assets;

/**
 * Posted when the coin of the withdraw screens changes; carries the coin's name.
 */
public class UpdateWithdrawCoinEvent {
    private final String coin;

    public UpdateWithdrawCoinEvent(String coin) {
        this.coin = coin;
    }

    public String getCoin() {
        return coin;
    }
}
