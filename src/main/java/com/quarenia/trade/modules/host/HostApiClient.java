/*
 * Builds a single shared Retrofit client for HostApi whose base URL is CurrentHosts.httpHost as
 * read at construction. The OkHttp client behind it stamps platform, language, token and app
 * version headers on each request. It then applies the CSRF token interceptor, a custom DNS
 * resolver, a pool of up to 10 idle connections kept for 5 minutes, and ten-second timeouts.
 * Callers go through getInstance and then getHostApi.
 */
package com.quarenia.trade.modules.host;

import com.quarenia.trade.base.server.http.CallEventListener;
import com.quarenia.trade.model.http.XCSRFTokenInterceptor;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppInfo;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.DnsResolver;
import unnamed.CurrentHosts;

public class HostApiClient {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile HostApiClient instance;

    private HostApi hostApi = null;
    private Retrofit retrofit;
    private static final Object instanceLock = new Object();


    private HostApiClient() {
        OkHttpClient client = createHttpClient();
        if (client != null) {
            // The base URL is copied here, so a later change to CurrentHosts.httpHost does not
            // reach this client. The lenient Gson parser accepts JSON that strict parsing rejects.
            retrofit = new Retrofit.Builder()
                    .baseUrl(CurrentHosts.httpHost)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            hostApi = retrofit.create(HostApi.class);
        }
    }

    private static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Headers are computed per request, so a new token or locale applies to
                        // the next call. This interceptor is added first, so it runs before
                        // XCSRFTokenInterceptor.
                        Request requestWithHeader = request.newBuilder()
                                .addHeader("platform", "Android")
                                .addHeader("Accept-Language", LanguageUtils.getLocaleKey())
                                .addHeader("Authorization", UserSession.getToken(AppContextHolder.getContext()))
                                .addHeader("version", AppInfo.getVersionName(AppContextHolder.getContext()))
                                .addHeader("build", AppInfo.getVersionCode(AppContextHolder.getContext()))
                                .build();
                        return chain.proceed(requestWithHeader);
                    }
                })
                .addInterceptor(new XCSRFTokenInterceptor())
                .dns(DnsResolver.getInstance())
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .eventListenerFactory(CallEventListener.FACTORY)
                .build();
    }


    /**
     * Double-checked locking: the outer check skips the lock once the client is built. The inner
     * check stops two threads that both saw null from each building a client.
     */
    public static HostApiClient getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new HostApiClient();
                }
                return instance;
            }
        }
        return instance;
    }

    public HostApi getHostApi() {
        return hostApi;
    }
}
