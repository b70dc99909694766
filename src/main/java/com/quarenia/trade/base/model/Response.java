/*
 * Carries one reply envelope, an int id, a T result and a WsError, through plain accessors; @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.quarenia.trade.base.model;

import androidx.annotation.Keep;

@Keep
public class Response<T> {
    private WsError error;
    private int id;
    private T result;

    public WsError getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public T getResult() {
        return result;
    }

    public void setError(WsError error) {
        this.error = error;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
