/*
 * Pairs a trade-area string with a flag saying whether that area has data, in two public fields
 * that any holder can reassign.
 */
package com.quarenia.trade.event.quotation;

public class CheckDataCountEvent {
    public String tradeArea;
    public boolean hasData;

    public CheckDataCountEvent(String tradeArea, boolean hasData) {
        this.tradeArea = tradeArea;
        this.hasData = hasData;
    }
}
