/*
 * Immutable carrier of a single user id fixed at construction; nothing here checks it for null.
 */
package com.quarenia.trade.event.account;

/**
 * Posted when the session ends (a logout or an expired token); carries the id of the user who
 * was logged out, read before the session was cleared.
 */
public class LogoutEvent {
    private final String userId;

    public LogoutEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
