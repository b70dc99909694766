/*
 * Mutable holder for a WsError, an integer id and a raw JSONObject result, all filled by setters
 * after default construction. Until they are set, id reads 0 and the other two read null.
 */
package com.quarenia.trade.event;

import androidx.annotation.Keep;

import com.quarenia.trade.base.model.WsError;

import org.json.JSONObject;

@Keep
public class WsErrorEvent {
    private WsError error;
    private int id;
    private JSONObject result;

    public WsError getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setError(WsError error) {
        this.error = error;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
