/*
 * Pairs an integer stalls count with an accuracy held as a string. Both are set at construction
 * and can be replaced through setters.
 */
package com.quarenia.trade.event.trade;

public class UpdateDepthParamsEvent {
    private int stalls;
    private String accuracy;

    public UpdateDepthParamsEvent(int stalls, String accuracy) {
        this.stalls = stalls;
        this.accuracy = accuracy;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public int getStalls() {
        return stalls;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setStalls(int stalls) {
        this.stalls = stalls;
    }
}
