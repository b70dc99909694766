/*
 * Pairs a market string with a list of DealItem entries; the list reference is stored directly
 * rather than copied, and either field can be replaced through its setter.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.model.websocket.trade.DealItem;

import java.util.List;

public class PerpetualDealUpdateEvent {
    private String market;
    private List<DealItem> dealList;

    /**
     * Neither argument is checked for null.
     */
    public PerpetualDealUpdateEvent(String market, List<DealItem> dealList) {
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
