/*
 * Common base for websocket responses: an error object and an integer id, which subclasses such as
 * KLineUpdate inherit.
 */
package com.quarenia.trade.model.websocket;

import com.quarenia.trade.base.model.WsError;

public class BaseWebSocketResponse {

    private WsError error;

    private int id;

    public WsError getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public void setError(WsError error) {
        this.error = error;
    }

    public void setId(int id) {
        this.id = id;
    }
}
