/*
 * Pairs a market string with a depth-accuracy string, both kept as raw text with no parsing; the
 * constructor sets them and the setters replace either one on its own.
 */
package com.quarenia.trade.event.perpetual;

public class PerpetualUpdateDepthAccuracyEvent {
    private String market;
    /**
     * Kept as a String, so turning it into a number is left to whoever reads it.
     */
    private String depthAccuracy;

    public PerpetualUpdateDepthAccuracyEvent(String market, String depthAccuracy) {
        this.market = market;
        this.depthAccuracy = depthAccuracy;
    }

    public String getDepthAccuracy() {
        return depthAccuracy;
    }

    public String getMarket() {
        return market;
    }

    public void setDepthAccuracy(String depthAccuracy) {
        this.depthAccuracy = depthAccuracy;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
