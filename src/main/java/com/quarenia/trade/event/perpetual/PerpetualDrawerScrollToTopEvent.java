/*
 * Holds one tab index fixed at construction; the index is not checked against how many tabs the
 * drawer has.
 */
package com.quarenia.trade.event.perpetual;

/**
 * Asks the perpetual drawer's list at tabPosition to scroll to its top.
 */
public class PerpetualDrawerScrollToTopEvent {
    private int tabPosition;

    public PerpetualDrawerScrollToTopEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
