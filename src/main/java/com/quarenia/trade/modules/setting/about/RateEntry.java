/*
 * Holds a label and its value as two strings, set once by the constructor and afterwards only
 * read.
 */
package com.quarenia.trade.modules.setting.about;

public class RateEntry {
    private String label;
    private String value;

    public RateEntry(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
