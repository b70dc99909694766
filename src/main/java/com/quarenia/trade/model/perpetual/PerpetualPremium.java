/*
 * Holds a chart point's time and premium string; timeDisplay is transient, so field-based
 * serializers skip it and its value comes only from setTimeDisplay.
 */
package com.quarenia.trade.model.perpetual;

/**
 * A premium index point of a market.
 */
public class PerpetualPremium {
    private long time;
    private String premium;
    /**
     * The point's time as the chart labels it (e.g. "14:05"); set by the screen, not sent by the
     * server.
     */
    private transient String timeDisplay;

    public long getTime() {
        return time;
    }

    public String getPremium() {
        return premium;
    }

    public void setTimeDisplay(String timeDisplay) {
        this.timeDisplay = timeDisplay;
    }
}
