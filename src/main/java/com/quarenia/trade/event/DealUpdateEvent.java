/*
 * Pairs a market string with a list of DealItem records. Both come from the constructor and either
 * can be replaced later through its setter. The list is kept by reference, not copied.
 */
package com.quarenia.trade.event;

import com.quarenia.trade.model.websocket.trade.DealItem;

import java.util.List;

public class DealUpdateEvent {
    private String market;
    private List<DealItem> dealList;

    public DealUpdateEvent(String market, List<DealItem> dealList) {
        this.market = market;
        this.dealList = dealList;
    }

    public List<DealItem> getDealList() {
        return dealList;
    }

    public String getMarket() {
        return market;
    }

    public void setDealList(List<DealItem> dealList) {
        this.dealList = dealList;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
