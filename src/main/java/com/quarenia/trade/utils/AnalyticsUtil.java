/*
 * Lazily creates one FirebaseAnalytics instance from the context held by AppContextHolder and logs
 * events through it.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {

    private static FirebaseAnalytics analytics;

    public static void logEvent(String eventName, Bundle bundle) {
        getAnalytics().logEvent(eventName, bundle);
    }

    public static FirebaseAnalytics getAnalytics() {
        if (analytics != null) {
            return analytics;
        } else {
            // AppContextHolder.setApplication must have run first, because getContext dereferences
            // the stored application.
            Context context = AppContextHolder.getContext();
            analytics = FirebaseAnalytics.getInstance(context);
            return analytics;
        }
    }
}
