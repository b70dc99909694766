/*
 * Immutable carrier of one currency string, set once at construction with no null or format check.
 */
package com.quarenia.trade.event.account;

/**
 * 计价法币单位变化
 */
public class UpdateCurrencyEvent {
    private final String currency;

    public UpdateCurrencyEvent(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

}
