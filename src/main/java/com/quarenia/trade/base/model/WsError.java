/*
 * Holder of a socket reply's error, filled by JSON mapping; code is 0 when the error object has no
 * code key.
 */
package com.quarenia.trade.base.model;

import androidx.annotation.Keep;

/**
 * The error of a socket reply; code 6 means the socket is no longer authenticated.
 */
@Keep
public class WsError {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
