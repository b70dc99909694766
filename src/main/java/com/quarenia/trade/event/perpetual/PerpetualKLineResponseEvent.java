/*
 * Adds the reply's result array to BaseWebSocketResponse's fields; it is filled by JSON mapping
 * and has no setter.
 */
package com.quarenia.trade.event.perpetual;

import com.google.gson.JsonArray;
import com.quarenia.trade.model.websocket.BaseWebSocketResponse;

/**
 * The perpetual socket's reply to a k-line query: one array of values per line.
 */
public class PerpetualKLineResponseEvent extends BaseWebSocketResponse {
    private JsonArray result;

    public JsonArray getResult() {
        return result;
    }
}
