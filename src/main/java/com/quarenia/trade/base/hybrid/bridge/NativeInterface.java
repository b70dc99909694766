/*
 * Holds the native methods that a hybrid page may call. Methods marked JsExposed are invoked
 * reflectively through JsMethodInvoker against this JsBridge, which binds their parameters from
 * the page's JSON. They read the login token, post EventBus events named by the page, share a
 * base64 image or finish the hosting activity. All calls share the activity and WebView
 * references, and reset clears both.
 */
package com.quarenia.trade.base.hybrid.bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.quarenia.trade.base.hybrid.bridge.method.JsBridge;
import com.quarenia.trade.base.hybrid.bridge.method.JsExposed;
import com.quarenia.trade.base.hybrid.bridge.method.JsParam;
import com.quarenia.trade.base.hybrid.bridge.method.JsToAndroidBridge;
import com.quarenia.trade.event.assets.OpenProfitAndLossEvent;
import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.utils.EventPoster;
import com.quarenia.trade.utils.ShareUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;

import unnamed.BitmapDecoder;

@Keep
public class NativeInterface implements JsBridge {

    public static final String TAG = "NativeInterface";
    private final Gson mGson;
    private Activity mActivity;
    private WebView mWebView;

    public NativeInterface(Activity activity, WebView webView) {
        mGson = new Gson();
        mActivity = activity;
        mWebView = webView;
    }

    @JsExposed
    public void finish() {
        mActivity.finish();
    }

    public JsToAndroidBridge getJsToAndroidBridge() {
        return new JsToAndroidBridge(this);
    }

    /**
     * Returns null instead of a result when the activity is no longer alive, so
     * JsMethodInvoker.invoke also returns null.
     */
    @JsExposed
    public JsResult getToken() {
        Activity activity = mActivity;
        if (!ActivityUtils.isActivityAlive(activity)) {
            return null;
        }
        return JsResult.code(JsResult.CODE_SUCCESS).addData("token", UserSession.getToken(AppContextHolder.getContext()));
    }

    /**
     * jsCall is the page callback that JsMethodInvoker places in the last parameter slot; the
     * token reaches the page through that call rather than through a return value.
     */
    @JsExposed
    public void getTokenAsync(final JsCallBuilder jsCall) {
        Activity activity = mActivity;
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        // loadUrl is posted to the WebView's thread because WebView methods must run on the thread
        // that created it, while bridge calls may arrive on another thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                jsCall.addArgument(JsResult.code(JsResult.CODE_SUCCESS).addData("token",
                        UserSession.getToken(AppContextHolder.getContext())).toJson());
                mWebView.loadUrl(jsCall.toString());
                // Clearing after loading keeps the token from being appended a second time if the
                // same builder is used again.
                jsCall.clearArguments();
            }
        });
    }

    @JsExposed
    public JsResult isLogin() {
        Activity activity = mActivity;
        if (!ActivityUtils.isActivityAlive(activity)) {
            return null;
        }
        return JsResult.code(JsResult.CODE_SUCCESS).addData("isLogin",
                UserSession.hasToken(AppContextHolder.getContext()));
    }

    public void reset() {
        mWebView = null;
        mActivity = null;
    }

    @JsExposed
    public void sendEvent(@JsParam("event") String event) {
        // The event string is passed to EventPoster as a class name.
        EventPoster.postByClassName(event);
    }

    @JsExposed
    public void sendEventWithParams(@JsParam("event") String event,
                                    @JsParam("jsonParam") String jsonParam) {
        try {
            // Blank parameters and JSON that parses to null are dropped silently, and malformed
            // JSON is only logged, so no event is posted in any of these cases.
            if (StringUtils.isNullString(jsonParam)) {
                return;
            }
            JsonObject asJsonObject = mGson.fromJson(jsonParam, JsonObject.class);
            if (asJsonObject == null) {
                return;
            }
            EventPoster.postNewInstanceByClassName(event, asJsonObject);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @JsExposed
    public void sendStickEvent(@JsParam("event") String event,
                               @JsParam("jsonParam") String jsonParam) {
        try {
            if (StringUtils.isNullString(jsonParam)) {
                return;
            }
            JsonObject asJsonObject = mGson.fromJson(jsonParam, JsonObject.class);
            if (asJsonObject == null) {
                return;
            }
            // Unlike sendEventWithParams, this method posts through EventBusUtils.postEventByName.
            EventBusUtils.postEventByName(event, asJsonObject);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @JsExposed
    public void shareImage(String imgData) {
        // Example: for data:image/png;base64,PAYLOAD the head runs up to and including the comma
        // and contains png, so the flag is 1. With no comma the head is empty, the whole string is
        // decoded and the flag is 0.
        int prefixLength = imgData.indexOf(',') + 1;
        String head = imgData.substring(0, prefixLength);
        int isPNG = head.contains("png") ? 1 : 0;

        imgData = imgData.replace(head, "");
        Bitmap bitmap = BitmapDecoder.fromBase64(imgData);
        ShareUtils.shareBitmap(mActivity, bitmap, isPNG);
    }

    @JsExposed
    public void updateProfitAndLossStatus() {
        EventBus.getDefault().post(new OpenProfitAndLossEvent());
    }
}
