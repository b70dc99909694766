/*
 * Read-only pair with no setters or constructor, so both strings come only from deserialization.
 */
package com.quarenia.trade.model.perpetual;

/**
 * A business type of the perpetual asset history: the value sent and the text shown.
 */
public class PerpetualBusinessType {
    private String business;
    private String display;

    public String getBusiness() {
        return business;
    }

    public String getDisplay() {
        return display;
    }
}
