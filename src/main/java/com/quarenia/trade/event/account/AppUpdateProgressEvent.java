/*
 * Carries one public, mutable int progress value; no range is enforced on it.
 */
package com.quarenia.trade.event.account;

public class AppUpdateProgressEvent {

    public int progress;

    public AppUpdateProgressEvent(int progress) {
        this.progress = progress;
    }
}
