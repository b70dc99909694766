/*
 * Plain holder with a getter and setter for the auth reply's status field, filled by JSON mapping.
 */
package com.quarenia.trade.base.model;

import androidx.annotation.Keep;

/**
 * Result of the socket's server.auth request; a status of "success" means authenticated.
 */
@Keep
public class Auth {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
