/*
 * Immutable carrier of one string, set at construction and never changed, read by subscribers
 * through getMobile.
 */
package com.quarenia.trade.event.account;

/**
 * Posted after the account's mobile number was bound or changed; carries the new number.
 */
public class UpdateMobileEvent {
    private final String mobile;

    public UpdateMobileEvent(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
