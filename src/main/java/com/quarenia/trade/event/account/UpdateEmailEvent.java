/*
 * Immutable carrier of the new email string, set once in the constructor and read through
 * getEmail.
 */
package com.quarenia.trade.event.account;

/**
 * Posted after the account's email was bound or changed; screens that show it reload it.
 */
public class UpdateEmailEvent {
    private final String email;

    public UpdateEmailEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
