/*
 * Reports login and registration events to the AppsFlyer SDK and sets or clears the customer user
 * ID taken from UserSession. Each event goes through logEvent, using the application context from
 * AppContextHolder.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtils {

    /**
     * Sets the customer user ID before logging, so the login event goes out under that ID, which
     * is also sent as the "user_id" parameter.
     */
    public static void trackLogin() {
        AppsFlyerLib.getInstance().setCustomerUserId(UserSession.getUserId());
        HashMap<String, Object> eventCompleteValue = new HashMap<>();
        eventCompleteValue.put("user_id", UserSession.getUserId());
        AppsFlyerUtils.trackEventWithParams(AppContextHolder.getContext(), "login", eventCompleteValue);
    }

    public static void clearAppsFlyerUser() {
        AppsFlyerLib.getInstance().setCustomerUserId("");
    }

    /**
     * Sets the customer user ID the same way as login, but the "register" event is sent with no
     * parameters.
     */
    public static void trackRegister() {
        AppsFlyerLib.getInstance().setCustomerUserId(UserSession.getUserId());
        AppsFlyerUtils.trackEvent(AppContextHolder.getContext(), "register");
    }

    public static void trackEvent(Context context, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, null);
    }

    public static void trackEventWithParams(Context context, String eventName, Map<String, Object> params) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, params);
    }
}
