/*
 * Carries the received value as a string, so its decimal digits are kept as sent.
 */
package com.quarenia.trade.modules.assets.spot.smallexchange.model;

/**
 * Reply of a small exchange: the value received.
 */
public class SmallExResultBean {
    private String conversion_value;

    public String getConversion_value() {
        return conversion_value;
    }
}
