/*
 * Pairs a sort mode, held here as a string rather than an int, with a tab position. Both are set
 * at construction and can be changed through setters.
 */
package com.quarenia.trade.event.quotation;

public class UpdateCoinSortTypeEvent {

    private String sortMode;
    private int tabPosition;

    public UpdateCoinSortTypeEvent(String sortMode, int tabPosition) {
        this.sortMode = sortMode;
        this.tabPosition = tabPosition;
    }

    public String getSortMode() {
        return sortMode;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
