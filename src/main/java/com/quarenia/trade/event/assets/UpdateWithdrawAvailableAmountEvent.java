/*
 * Holds one available-amount value as a raw String, stored without parsing or validation.
 */
package com.quarenia.trade.event.assets;

public class UpdateWithdrawAvailableAmountEvent {
    private String availableAmountEvent;

    public UpdateWithdrawAvailableAmountEvent(String availableAmountEvent) {
        this.availableAmountEvent = availableAmountEvent;
    }

    public String getAvailableAmountEvent() {
        return this.availableAmountEvent;
    }

    /**
     * Replaces the same stored string that the getter returns.
     */
    public void setAvailableAmountEvent(String event) {
        this.availableAmountEvent = event;
    }
}
