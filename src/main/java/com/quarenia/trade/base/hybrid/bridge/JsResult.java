/*
 * Models the response a native bridge call returns to a page and serialises it as JSON with a
 * numeric code, an optional message and an optional data object. Instances are built fluently with
 * code, addData and message, then rendered with toJson.
 */
package com.quarenia.trade.base.hybrid.bridge;

import android.util.Log;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JsResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_404 = 404;
    public static final int CODE_NATIVE_ERROR = 500;
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DATA = "data";
    private static final String KEY_RESPONSE = "response";

    private int code;
    private String message;
    private JSONObject data;

    private JsResult(int code) {
        this.code = code;
    }

    public JsResult() {
        this.code = CODE_SUCCESS;
    }

    public static JsResult code(int code) {
        return new JsResult(code);
    }

    /**
     * The data object is created lazily on the first key; a JSONException from put does not
     * propagate but switches the result to code 500 with the exception message.
     */
    public <T> JsResult addData(String key, T data) {
        try {
            if (this.data == null) {
                this.data = new JSONObject();
            }
            this.data.put(key, data);
        } catch (JSONException e) {
            code = CODE_NATIVE_ERROR;
            message = e.getMessage();
        }
        return this;
    }

    public JsResult message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Example: code(0).addData("token","t") renders {"code":0,"data":{"token":"t"}}; a null
     * message or null data leaves its key out.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CODE, this.code);
            if (this.message != null) {
                json.put(KEY_MESSAGE, this.message);
            }
            if (this.data != null) {
                json.put(KEY_DATA, this.data);
            }
        } catch (JSONException e) {
            // On failure the code is overwritten with 500 and the message replaced, while keys
            // already put are kept.
            try {
                json.put(KEY_CODE, CODE_NATIVE_ERROR);
                json.put(KEY_MESSAGE, e.getMessage());
            } catch (JSONException e2) {
                Log.e("Hybrid", e2.getMessage());
            }
        }
        return json.toString();
    }
}
