/*
 * Paged list of TradeOrderItem under data, with count, curr_page, has_next and total. It shares
 * OrderDetailData's paging fields but adds total and has no single order field.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeOrderData {
    private int count;
    @SerializedName("curr_page")
    private int currPage;
    private List<TradeOrderItem> data;
    @SerializedName("has_next")
    private boolean hasNext;
    private int total;

    public int getCount() {
        return count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public List<TradeOrderItem> getData() {
        return data;
    }

    public int getTotal() {
        return total;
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

    public void setData(List<TradeOrderItem> data) {
        this.data = data;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
