/*
 * Adds the raw result array to the common socket reply fields, leaving each line unparsed for the
 * caller to read by position.
 */
package com.quarenia.trade.model.websocket.quotation;

import com.google.gson.JsonArray;
import com.quarenia.trade.model.websocket.BaseWebSocketResponse;

/**
 * The spot socket's reply to a k-line query: one array of values per line.
 */
public class KLineResponse extends BaseWebSocketResponse {
    private JsonArray result;

    public JsonArray getResult() {
        return result;
    }
}
