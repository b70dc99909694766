/*
 * Generic holder of a socket push, whose params are mapped into the type T that the reader
 * supplies when it parses; both fields have getters and setters.
 */
package com.quarenia.trade.base.model;

import androidx.annotation.Keep;

/**
 * A push from the market socket: a method name such as "state.update" and its params. Pushes
 * carry no id, which is how they differ from replies (Response).
 */
@Keep
public class Notify<T> {
    private String method;
    private T params;

    public String getMethod() {
        return method;
    }

    public T getParams() {
        return params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
