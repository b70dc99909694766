/*
 * Holds a list of DealItem records, given at construction and replaceable through the setter; the
 * list is kept by reference, not copied.
 */
package com.quarenia.trade.event;

import com.quarenia.trade.model.websocket.trade.DealItem;

import java.util.List;

public class DealQueryEvent {
    private List<DealItem> dealsList;

    public DealQueryEvent(List<DealItem> dealsList) {
        this.dealsList = dealsList;
    }

    public List<DealItem> getDealsList() {
        return dealsList;
    }

    public void setDealsList(List<DealItem> dealsList) {
        this.dealsList = dealsList;
    }
}
