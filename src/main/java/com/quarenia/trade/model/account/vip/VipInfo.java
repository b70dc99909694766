/*
 * Read-only holder filled by JSON mapping; level and timestamp read 0 when their keys are missing.
 */
package com.quarenia.trade.model.account.vip;

/**
 * The user's VIP level and when it was set.
 */
public class VipInfo {
    private int level;
    private long timestamp;

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
