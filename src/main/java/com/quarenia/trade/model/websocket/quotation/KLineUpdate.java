/*
 * Websocket response that keeps its payload as a raw Gson JsonArray in params for callers to
 * unpack, with error and id inherited from the base class.
 */
package com.quarenia.trade.model.websocket.quotation;

import com.quarenia.trade.model.websocket.BaseWebSocketResponse;
import com.google.gson.JsonArray;

public class KLineUpdate extends BaseWebSocketResponse {

    private JsonArray params;

    public JsonArray getParams() {
        return params;
    }

    public void setParams(JsonArray params) {
        this.params = params;
    }
}
