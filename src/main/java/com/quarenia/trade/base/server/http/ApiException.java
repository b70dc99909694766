/*
 * Carries the envelope's code beside the message so a catcher can branch on it, and lets the
 * error's data be attached after construction.
 */
package com.quarenia.trade.base.server.http;

import java.io.IOException;

import org.json.JSONObject;

/**
 * A reply whose envelope code is not 0. It is an IOException so that ApiErrorInterceptor can throw
 * it through OkHttp's chain; the data object carries extra fields such as a maintenance end_time.
 */
public class ApiException extends IOException {
    /**
     * Final: the code is fixed at construction, while data can be attached later through setData.
     */
    private final int code;
    private JSONObject data;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Never null: an error without data reads as an empty object.
     */
    public JSONObject getData() {
        // Returns a new empty object on each call without storing it, so the field stays null
        // until setData.
        return data == null ? new JSONObject() : data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
