/*
 * Read-only holder whose total is kept as a string.
 */
package com.quarenia.trade.model.account.vip;

/**
 * The user's CET holding that the VIP level is counted from.
 */
public class CetTotal {
    private String total;

    public String getTotal() {
        return total;
    }
}
