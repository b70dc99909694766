/*
 * Holds a list of recent deal items together with an integer type code. The constructor sets both,
 * and the getters and setters read or replace them later.
 */
package com.quarenia.trade.event.quotation;

import com.quarenia.trade.model.websocket.trade.DealItem;

import java.util.List;

public class DealMergeToKLineEvent {
    private List<DealItem> recentDealList;
    private int type;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getRecentDealList.
     */
    public DealMergeToKLineEvent(List<DealItem> list, int type) {
        this.recentDealList = list;
        this.type = type;
    }

    public List<DealItem> getRecentDealList() {
        return recentDealList;
    }

    public int getType() {
        return type;
    }

    public void setRecentDealList(List<DealItem> recentDealList) {
        this.recentDealList = recentDealList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
