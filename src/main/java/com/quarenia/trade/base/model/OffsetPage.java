/*
 * Read-only holder for an offset-paged reply; count and total together tell whether more items
 * remain, for example 20 loaded of a total of 45.
 */
package com.quarenia.trade.base.model;

import java.util.List;

/**
 * A page of a list reply read by offset: count is the page size asked for, total the number of
 * items on the server.
 */
public class OffsetPage<T> {
    private int count;
    private int total;
    private List<T> data;

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getData() {
        return data;
    }
}
