/*
 * Holds a depth-accuracy value as a string, set at construction and replaceable through the
 * setter.
 */
package com.quarenia.trade.event.quotation;

public class ExchangeUpdateDepthAccuracyEvent {
    private String depthAccuracy;

    public ExchangeUpdateDepthAccuracyEvent(String depthAccuracy) {
        this.depthAccuracy = depthAccuracy;
    }

    public String getDepthAccuracy() {
        return depthAccuracy;
    }

    public void setDepthAccuracy(String depthAccuracy) {
        this.depthAccuracy = depthAccuracy;
    }
}
