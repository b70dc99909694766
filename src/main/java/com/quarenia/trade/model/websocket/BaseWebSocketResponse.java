package com.quarenia.trade.model.websocket;

/**
 * Base for WebSocket replies; id pairs a reply with its request, and error stays null unless the
 * server reports one.
 */
public class BaseWebSocketResponse {

    private WSError error;

    private int id;

    public WSError getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public void setError(WSError error) {
        this.error = error;
    }

    public void setId(int id) {
        this.id = id;
    }
}
