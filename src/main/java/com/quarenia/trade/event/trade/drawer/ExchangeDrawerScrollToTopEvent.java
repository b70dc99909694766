/*
 * Holds one tab index fixed at construction; nothing ties it to the number of tabs in the drawer.
 */
package com.quarenia.trade.event.trade.drawer;

/**
 * Asks the exchange drawer's list at tabPosition to scroll to its top.
 */
public class ExchangeDrawerScrollToTopEvent {
    private int tabPosition;

    public ExchangeDrawerScrollToTopEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
