/*
 * Holds one int show type fixed at construction; its meaning is decided by whoever posts and reads
 * it.
 */
package com.quarenia.trade.event.perpetual;

/**
 * Posted when the perpetual drawer switches what its rows show.
 */
public class PerpetualDrawerShowTypeEvent {
    private int showType;

    public PerpetualDrawerShowTypeEvent(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }
}
