package com.quarenia.trade.modules.host;

import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.model.HostConfig;

import retrofit2.http.GET;

import io.reactivex.Observable;

/**
 * Retrofit interface for the host configuration request.
 */
public interface HostApi {
    /**
     * Relative to the client's base URL, the http host setting.
     */
    @GET("domain?business=exchange")
    Observable<HttpResult<HostConfig>> fetchHostConfig();
}
