/*
 * Read-only holder of a paged reply that carries both the page number and a total; curr_page and
 * has_next come from snake-case keys, the rest by field name.
 */
package com.quarenia.trade.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a list reply, with the page number and whether more pages follow.
 */
public class Page<T> {
    private List<T> data;
    @SerializedName("curr_page")
    private int currPage;
    @SerializedName("has_next")
    private boolean hasNext;
    private int total;

    public List<T> getData() {
        return data;
    }

    public int getCurrPage() {
        return currPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getTotal() {
        return total;
    }
}
