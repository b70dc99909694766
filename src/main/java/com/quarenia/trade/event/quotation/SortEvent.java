/*
 * Pairs an integer sort mode with an integer type. The androidx @Keep annotation stops code
 * shrinking from removing or renaming the class.
 */
package com.quarenia.trade.event.quotation;

import androidx.annotation.Keep;

@Keep
public class SortEvent {

    /**
     * The -1 default never survives construction, because the constructor always assigns sortMode.
     */
    private int sortMode = -1;
    private int type;


    public SortEvent(int sortMode, int type) {
        this.sortMode = sortMode;
        this.type = type;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getType() {
        return type;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
