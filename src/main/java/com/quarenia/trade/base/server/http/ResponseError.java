/*
 * Code and message are fixed at construction, and data is optional and set afterwards. toString
 * prints code and message only, for example ResponseError{code=5000, message='x'}, leaving data
 * out.
 */
package com.quarenia.trade.base.server.http;

import org.json.JSONObject;

/**
 * What HttpCallback hands to onError(ResponseError): the API code (or a local 100x code for
 * network, parse and server failures), a message fit to show, and the error's data object if the
 * server sent one.
 */
public class ResponseError {
    private final int code;
    private final String message;
    /**
     * Stays null unless setData is called; unlike ApiException.getData, getData here returns that
     * null.
     */
    private JSONObject data;

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseError{code=" + code + ", message='" + message + "'}";
    }
}
