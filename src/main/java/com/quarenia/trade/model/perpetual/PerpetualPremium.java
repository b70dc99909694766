package com.quarenia.trade.model.perpetual;

/**
 * A premium index point of a market.
 */
public class PerpetualPremium {
    private long time;
    private String premium;

    public long getTime() {
        return time;
    }

    public String getPremium() {
        return premium;
    }
}
