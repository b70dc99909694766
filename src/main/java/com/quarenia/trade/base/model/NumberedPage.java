/*
 * Gson-filled holder of one paged list reply, with setters for every field so a page can also be
 * built in code.
 */
package com.quarenia.trade.base.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list as the server returns it. The JSON keys curr_page and has_next map onto
 * currPage and hasNext, and the other fields map by name.
 */
@Keep
public class NumberedPage<T> {
    /**
     * count is stored as the server sends it; nothing here ties it to the size of data.
     */
    private int count;
    @SerializedName("curr_page")
    private int currPage;
    /**
     * Stays null if the reply has no data key, so check it before iterating.
     */
    private List<T> data;
    /**
     * A missing has_next key leaves false, just as a missing curr_page leaves 0.
     */
    @SerializedName("has_next")
    private boolean hasNext;

    public int getCount() {
        return count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
