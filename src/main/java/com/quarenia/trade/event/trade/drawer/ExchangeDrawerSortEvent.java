package com.quarenia.trade.event.trade.drawer;

public class ExchangeDrawerSortEvent {
    /**
     * The -1 initializer runs first and is then replaced by the constructor argument. A sort mode
     * is therefore always whatever the caller passed.
     */
    private int sortMode = -1;
    private int tabPosition;

    public ExchangeDrawerSortEvent(int sortMode, int tabPosition) {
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
