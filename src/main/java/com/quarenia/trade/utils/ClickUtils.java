package com.quarenia.trade.utils;

public class ClickUtils {
    private static long lastClickTime = 0;

    // true when called again within one second of the last accepted click
    public synchronized static boolean isRepeatClick() {
        long currentClickTime = System.currentTimeMillis();
        // Wall-clock based, so a clock change can block clicks or let a repeat through.
        if (currentClickTime - lastClickTime < 1000) {
            return true;
        }
        // Only accepted clicks reset the window, so rapid tapping is rejected until a full second
        // passes since the last accepted click.
        lastClickTime = currentClickTime;
        return false;
    }
}
