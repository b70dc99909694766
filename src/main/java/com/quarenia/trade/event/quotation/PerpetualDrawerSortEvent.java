/*
 * Pairs an integer sort mode with a tab position. Both are set at construction and can be changed
 * through setters.
 */
package com.quarenia.trade.event.quotation;

public class PerpetualDrawerSortEvent {

    /**
     * The -1 initializer is always overwritten, because the only constructor assigns sortMode.
     */
    private int sortMode = -1;
    private int tabPosition;

    public PerpetualDrawerSortEvent(int sortMode, int tabPosition) {
        this.sortMode = sortMode;
        this.tabPosition = tabPosition;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
