/*
 * Holds one boolean, set at construction and changeable through the setter, telling whether only
 * margin entries apply.
 */
package com.quarenia.trade.event.quotation;

public class ExchangeOnlyMarginEvent {
    private boolean mOnlyMargin;

    public ExchangeOnlyMarginEvent(boolean onlyMargin) {
        this.mOnlyMargin = onlyMargin;
    }

    public boolean isOnlyMargin() {
        return mOnlyMargin;
    }

    public void setOnlyMargin(boolean onlyMargin) {
        this.mOnlyMargin = onlyMargin;
    }
}
