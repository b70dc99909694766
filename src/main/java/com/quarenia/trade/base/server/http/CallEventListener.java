/*
 * Supplies an OkHttp EventListener factory that creates one listener per call from the call's URL
 * and creation time. The constructor and the start, failure and end callbacks have empty bodies,
 * so each call's events arrive but nothing is done with them.
 */
package com.quarenia.trade.base.server.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;

public class CallEventListener extends EventListener {

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new CallEventListener(call.request().url(), System.currentTimeMillis());
        }
    };

    public CallEventListener(HttpUrl url, long currentTimeMillis){

    }

    @Override
    public void callStart(Call call) {
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
    }

    @Override
    public void callEnd(Call call) {
    }
}
