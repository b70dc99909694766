/*
 * Built empty and then filled through setEnd_time; until then getEnd_time returns 0.
 */
package com.quarenia.trade.event;

/**
 * Posted by HttpCallback when the server answers with code 5000 (maintenance). end_time is the
 * maintenance end as a Unix timestamp in seconds, 0 when the server sent none.
 */
public class MaintainModeEvent {
    private long end_time;

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
