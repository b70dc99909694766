/*
 * Holds one input string, stored unchanged and unchecked; the setter replaces it.
 */
package com.quarenia.trade.event.perpetual;

public class PerpetualMarketSelectorSearchEvent {
    private String inputStr;

    public PerpetualMarketSelectorSearchEvent(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getInputStr() {
        return this.inputStr;
    }

    public void setInputStr(String event) {
        this.inputStr = event;
    }
}
