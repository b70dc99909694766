/*
 * Wraps one list of DealItem entries; the constructor and setter keep the caller's list reference,
 * not a copy, so later edits to it stay visible.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.model.websocket.trade.DealItem;

import java.util.List;

public class PerpetualDealQueryEvent {

    private List<DealItem> dealsList;

    public PerpetualDealQueryEvent(List<DealItem> dealsList) {
        this.dealsList = dealsList;
    }

    public List<DealItem> getDealsList() {
        return dealsList;
    }

    public void setDealsList(List<DealItem> dealsList) {
        this.dealsList = dealsList;
    }
}
