/*
 * Holds one page of a deposit and withdraw history as Gson reads it from JSON: the paging counters
 * plus the list of DepositWithdrawRecordItem rows. Snake-case JSON keys map through
 * @SerializedName, and the other fields are read under their own names.
 */
package com.quarenia.trade.model.assets.record;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DepositWithdrawRecord {
    private int count;
    private int total;
    @SerializedName("curr_page")
    private int currPage;
    @SerializedName("has_next")
    private boolean hasNext;
    @SerializedName("total_page")
    private int totalPage;
    /**
     * Stays null, not empty, when the JSON has no data key, so check it before iterating.
     */
    private List<DepositWithdrawRecordItem> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DepositWithdrawRecordItem> getData() {
        return data;
    }

    public void setData(List<DepositWithdrawRecordItem> data) {
        this.data = data;
    }
}
