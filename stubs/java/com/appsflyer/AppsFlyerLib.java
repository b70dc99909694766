// Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer:af-android-sdk, not served here).
// No attribution server is reachable: start() reports an organic install to the conversion
// listener, and events are written to the log when debug logging is on.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * devKey and context are ignored in this stub, unlike the AppsFlyer SDK, which uses the dev
     * key to report to its servers.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    /**
     * This stub calls the listener at once with an organic status; the SDK reports conversion data
     * later, after contacting its servers.
     */
    public void start(Context context) {
        if (conversionListener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(data);
        }
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (debugLog) {
            Log.d("AppsFlyer", "event " + eventName + " user " + customerUserId + " " + eventValues);
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        if (debugLog) {
            Log.d("AppsFlyer", "uninstall token " + token);
        }
    }
}
