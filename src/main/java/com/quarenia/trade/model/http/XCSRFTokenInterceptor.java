/*
 * Stamps every outgoing OkHttp request with a random UUID as its CSRF token, leaving a token the
 * caller already set untouched.
 */
package com.quarenia.trade.model.http;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a fresh X-CSRF-Token header to every request that does not carry one yet.
 */
public class XCSRFTokenInterceptor implements Interceptor {
    public static final String HEADER = "X-CSRF-Token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(HEADER) != null) {
            return chain.proceed(request);
        }
        // OkHttp requests are immutable, so a rebuilt copy carries the new header down the chain.
        return chain.proceed(request.newBuilder()
                .header(HEADER, UUID.randomUUID().toString())
                .build());
    }
}
