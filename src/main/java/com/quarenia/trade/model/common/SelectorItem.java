/*
 * Pairs a label with the value to send for one choice; both fields are set once by the constructor
 * and have no setters, so an item never changes after it is made.
 */
package com.quarenia.trade.model.common;

/**
 * One choice of a filter or selector list: the text shown, and the value sent to the server
 * (null or empty where the choice means "all").
 */
public class SelectorItem {
    private String displayText;
    private String value;

    public SelectorItem(String displayText, String value) {
        this.displayText = displayText;
        this.value = value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getValue() {
        return value;
    }
}
