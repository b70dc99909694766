/*
 * Paged result holding a list of OrderDetailItem under data and a single TradeOrderItem under
 * order. It also carries the paging fields count, curr_page and has_next.
 */
package com.quarenia.trade.model.trade;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailData {
    private int count;
    @SerializedName("curr_page")
    private int currPage;
    /**
     * Stays null if the JSON omits data, because Gson leaves absent fields at their defaults.
     */
    private List<OrderDetailItem> data;
    /**
     * The getter is isHasNext, the is-prefix form Java uses for boolean properties.
     */
    @SerializedName("has_next")
    private boolean hasNext;
    private TradeOrderItem order;

    public int getCount() {
        return count;
    }

    public int getCurrPage() {
        return currPage;
    }

    public List<OrderDetailItem> getData() {
        return data;
    }

    public TradeOrderItem getOrder() {
        return order;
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

    public void setData(List<OrderDetailItem> data) {
        this.data = data;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setOrder(TradeOrderItem order) {
        this.order = order;
    }
}
