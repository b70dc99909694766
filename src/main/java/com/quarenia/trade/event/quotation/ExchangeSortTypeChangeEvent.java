/*
 * Carries a sort state as a public int field.
 */
package com.quarenia.trade.event.quotation;

public class ExchangeSortTypeChangeEvent {
    public int sortState;

    public ExchangeSortTypeChangeEvent(int sortState) {
        this.sortState = sortState;
    }
}
