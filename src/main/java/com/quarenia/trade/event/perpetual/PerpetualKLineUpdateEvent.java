/*
 * Extends BaseWebSocketResponse with a raw, unparsed Gson JsonArray; with no constructor here,
 * params stays null until setParams runs.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.model.websocket.BaseWebSocketResponse;
import com.google.gson.JsonArray;

public class PerpetualKLineUpdateEvent extends BaseWebSocketResponse {
    private JsonArray params;

    public JsonArray getParams() {
        return params;
    }

    public void setParams(JsonArray params) {
        this.params = params;
    }
}
