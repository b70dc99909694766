/*
 * Holds one boolean, set at construction and changeable through the setter, telling whether only
 * selected entries apply.
 */
package com.quarenia.trade.event.quotation;

public class ExchangeOnlySelectedEvent {
    private boolean mOnlySelected;

    public ExchangeOnlySelectedEvent(boolean onlySelected) {
        this.mOnlySelected = onlySelected;
    }

    public boolean isOnlySelected() {
        return mOnlySelected;
    }

    public void setOnlySelected(boolean onlySelected) {
        this.mOnlySelected = onlySelected;
    }
}
