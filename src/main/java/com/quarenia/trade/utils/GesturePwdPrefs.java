/*
 * Stores the gesture password, its enabled flag and the time the app was left, all in the private
 * "sp4GesturePwd" SharedPreferences. On resume it uses them to decide whether to show the unlock
 * screen. checkLockOnResume measures elapsed time from the last value saveLeaveTime stored.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarenia.trade.modules.account.safety.gesture.UnlockGesturePwdActivity;

public class GesturePwdPrefs {
    public static void clearGesturePwd(Context ctx) {
        // Putting null removes the value, so getGesturePwd returns its default null afterwards.
        getPrefs(ctx).edit()
                .putString(GesturePwdPrefs.KEY_4_GESTURE_PWD, null)
                .apply();
    }

    public static void checkLockOnResume(Context ctx) {
        // The unlock screen opens only when the idle limit has passed and a password is stored.
        if (isLockTimeout(ctx) && hasGesturePwd(ctx)) {
            UnlockGesturePwdActivity.start(ctx);
        }
    }

    private static final String KEY_GESTURE_ENABLE = "isGestureEnable";

    private static boolean isLockTimeout(Context ctx) {
        long leavedTime = getLeavedTime(ctx);
        // A leave time of 0 means none was ever saved and never locks. Otherwise the limit is 10 s
        // when AppUtils.isDebug is set and 5 minutes when it is not; leaving for 6 minutes gives
        // 360000 > 300000 ms, so the app locks.
        return leavedTime > 0 && System.currentTimeMillis() - leavedTime
                > (AppUtils.isDebug ? 10 * 1000 : 5 * 60 * 1000);
    }

    public static boolean isGestureEnabled(Context ctx) {
        return getPrefs(ctx).getBoolean(KEY_GESTURE_ENABLE, false);
    }

    private static final String KEY_4_GESTURE_PWD = "key4GesturePwd";

    public static boolean hasGesturePwd(Context ctx) {
        return !StringUtils.isNullString(getGesturePwd(ctx));
    }

    public static String getGesturePwd(Context ctx) {
        return getPrefs(ctx).getString(KEY_4_GESTURE_PWD, null);
    }

    public static void saveGesturePwd(Context ctx, String pwd) {
        getPrefs(ctx).edit()
                .putString(KEY_4_GESTURE_PWD, pwd)
                .apply();
    }

    public static void setGestureEnabled(Context ctx, boolean isEnable) {
        getPrefs(ctx)
                .edit()
                .putBoolean(GesturePwdPrefs.KEY_GESTURE_ENABLE, isEnable)
                .apply();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("sp4GesturePwd", Context.MODE_PRIVATE);
    }

    private static final String KEY_LEAVE_TIME = "leavedTime";

    public static void saveLeaveTime(Context ctx) {
        getPrefs(ctx).edit()
                .putLong(KEY_LEAVE_TIME, System.currentTimeMillis())
                .apply();
    }

    public static long getLeavedTime(Context ctx) {
        return getPrefs(ctx).getLong(KEY_LEAVE_TIME, 0);
    }
}
