/*
 * Holds a search input string, set at construction and replaceable through the setter.
 */
package com.quarenia.trade.event.quotation;

public class QuotationSearchEvent {
    private String inputStr;

    public QuotationSearchEvent(String inputStr) {
        this.inputStr = inputStr;
    }

    public String getInputStr() {
        return inputStr;
    }

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }
}
