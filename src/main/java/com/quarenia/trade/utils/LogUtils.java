/*
 * Thin wrappers over android.util.Log that drop null or empty messages and log nothing unless the
 * stored flag is on.
 */
package com.quarenia.trade.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /**
     * Read once when the class loads, so changing "show_log" later has no effect until the process
     * restarts.
     */
    private static final boolean logEnabled = MmkvUtils.getBoolean("show_log", false);

    public static void debug(String tag, String msg) {
        if (logEnabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (logEnabled && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (logEnabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }
}
