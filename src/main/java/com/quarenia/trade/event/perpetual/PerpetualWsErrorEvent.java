/*
 * Groups a WsError, an int id and an org.json JSONObject result; with only the implicit
 * no-argument constructor, each field starts as null or 0 until its setter runs.
 */
package com.quarenia.trade.event.perpetual;

import com.quarenia.trade.base.model.WsError;

import org.json.JSONObject;

public class PerpetualWsErrorEvent {
    private WsError error;
    /**
     * Stays 0 if setId is never called.
     */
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
