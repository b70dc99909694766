/*
 * Generic envelope mapped from JSON, with T the payload type the caller asks for; setters let it
 * also be built in code.
 */
package com.quarenia.trade.base.server.http;

import androidx.annotation.Keep;

/**
 * Envelope of every HTTP API reply: code 0 means success and data holds the payload; any other
 * code is turned into an ApiException by ApiErrorInterceptor before it reaches the callbacks.
 */
@Keep
public class HttpResult<T> {
    /**
     * Left at 0 when the JSON has no code key, which reads the same as success.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
