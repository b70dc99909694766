/*
 * Takes a queued push message, reads its "data" string extra, parses it with Gson into a JSON
 * object and passes that object's non-empty "params" array to the subclass through handleParams. A
 * null intent, blank data, null parse result, or absent or empty params ends the work without
 * handling it.
 */
package com.quarenia.trade.base.server.wsmanager.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarenia.trade.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public abstract class BasePushIntentService extends JobIntentService {

    protected Gson gson;

    @Override
    protected void onHandleWork(Intent intent) {
        if (intent == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        if (StringUtils.isNullString(data)) {
            return;
        }
        JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.has("params")) {
            return;
        }
        JsonArray params = jsonObject.get("params").getAsJsonArray();
        if (params == null || params.size() <= 0) {
            return;
        }
        handleParams(params);
    }

    protected abstract void handleParams(JsonArray params);

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here, so onHandleWork can use it without a null check.
        gson = new Gson();
    }
}
