/*
 * Builds the app's Retrofit client on first use of getApi and hands out the QuareNiaApi proxy.
 * init assembles an OkHttp client whose interceptors run in this order: per-request headers, the
 * XCSRF token interceptor, ApiErrorInterceptor, and LoggingInterceptor when enabled. It also sets
 * the DNS resolver, the connection pool, timeouts and the call event factory, then binds Retrofit
 * to CurrentHosts.httpHost with lenient Gson and RxJava2 adapters. The host and the show_log flag
 * are read only in init, so later changes apply only after init runs again, which rebuilds both
 * objects.
 */
package com.quarenia.trade.base.server.http;

import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.quarenia.trade.model.http.QuareNiaApi;
import com.quarenia.trade.model.http.XCSRFTokenInterceptor;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppInfo;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MmkvUtils;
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

/**
 * Lazily built singleton that holds a single Retrofit instance and the QuareNiaApi created from it.
 */
public class HttpClient {

    private Retrofit retrofit;
    private QuareNiaApi quareNiaApi;

    private static class Holder {
        private static final HttpClient INSTANCE = new HttpClient();
    }

    private HttpClient() {
    }

    /**
     * Holder is initialized on the first getInstance call, so the JVM's class initialization
     * creates the single instance lazily and exactly once.
     */
    public static HttpClient getInstance() {
        return Holder.INSTANCE;
    }

    private String getPlatform() {
        String platform;
        if ("Android_GooglePlay".equals(AppUtils.getChannelName())) {
            platform = "Android_GooglePlay";
        } else {
            platform = "Android";
        }
        return platform;
    }

    /**
     * Needs init to have run first, because retrofit is null until then.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Builds the client on the first call; later calls return the same proxy until init runs
     * again.
     */
    public QuareNiaApi getApi() {
        if (null == quareNiaApi) {
            init();
        }
        return quareNiaApi;
    }

    public void init() {
        LogUtils.error("HttpMethods","init HttpMethods");

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        // Headers are computed on each request, so token, language and version
                        // changes apply without rebuilding the client. The stock User-Agent is
                        // replaced with the WebView default.
                        Request request = chain.request().newBuilder()
                                .addHeader("platform", getPlatform())
                                .addHeader("Accept-Language", LanguageUtils.getLocaleKey())
                                .addHeader("Authorization", UserSession.getToken(AppContextHolder.getContext()))
                                .addHeader("version", AppInfo.getVersionName(AppContextHolder.getContext()))
                                .addHeader("build", AppInfo.getVersionCode(AppContextHolder.getContext()))
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(AppContextHolder.getContext()))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new XCSRFTokenInterceptor())
                .addInterceptor(new ApiErrorInterceptor())
                .dns(DnsResolver.getInstance())
                .connectionPool(new ConnectionPool(10, 5L, TimeUnit.MINUTES))
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .eventListenerFactory(CallEventListener.FACTORY);
        if (MmkvUtils.getBoolean("show_log", false)) {
            httpClientBuilder.addInterceptor(new LoggingInterceptor());
        }
        this.retrofit = new Retrofit.Builder()
                .baseUrl(CurrentHosts.httpHost)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient()
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        quareNiaApi = create(QuareNiaApi.class);
    }
}
