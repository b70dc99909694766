/*
 * Maps one page of a paged JSON listing: paging counters, a not_view_count value and the
 * MessageItem entries in data. The snake_case keys bind through @SerializedName, while count,
 * total and data bind by field name.
 */
package com.quarenia.trade.model.account.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageData {

    private int count;
    @SerializedName("curr_page")
    private int currPage;
    @SerializedName("has_next")
    private boolean hasNext;
    @SerializedName("not_view_count")
    private int notViewCount;
    private int total;
    @SerializedName("total_page")
    private int totalPage;
    /**
     * Each element is parsed with MessageItem's own field mapping; this is null when the key is
     * absent and empty when the JSON holds [].
     */
    private List<MessageItem> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    /**
     * Gson reads the field directly, so this getter's name has no effect on the has_next key.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getNotViewCount() {
        return notViewCount;
    }

    public void setNotViewCount(int notViewCount) {
        this.notViewCount = notViewCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<MessageItem> getData() {
        return data;
    }

    public void setData(List<MessageItem> data) {
        this.data = data;
    }
}
