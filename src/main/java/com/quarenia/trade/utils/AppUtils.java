/*
 * Static Android helpers for device identity, task inspection, version checks, click debouncing,
 * network state and opening the Play Store. Most methods are independent one-shot calls.
 * getDeviceId keeps its result in MMKV under "device_id", so every call after the first returns
 * the same value. isRepeatClick is the only method with in-memory state, the shared lastClickTime.
 * isVersionLessThan, isNetworkAvailable and openGooglePlay take their context from
 * AppContextHolder instead of a parameter.
 */
package com.quarenia.trade.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

public class AppUtils {
    // 避免短时间内频繁操作，记录最后一次有效点击的时间
    private static long lastClickTime = 0L;

    /**
     * Read once, when the class is first initialised, so MMKV must be ready before AppUtils is
     * touched and later changes to the stored flag are not seen until the process restarts.
     */
    public static final boolean isTestEnvironment = MmkvUtils.getBoolean("test_environment", false);

    /**
     * Build flag of the Google Play build, whose hosts are fixed: when set, SplashActivity skips
     * the host lookup.
     */
    public static final boolean USE_GP_HOST = false;

    /**
     * Build flag of a debug build (shorter timeouts for testing, such as the gesture lock's);
     * false in the release build.
     */
    public static final boolean isDebug = false;

    /**
     * Always returns the fixed channel name "Android_Official".
     */
    public static String getChannelName() {
        String channelName = "Android_Official";
        StringUtils.isNullString(channelName);
        return channelName;
    }

    /**
     * Returns the ID stored under "device_id" when there is one. Otherwise it reads ANDROID_ID,
     * uses the MD5 of a random UUID if that comes back empty, and stores the result so every later
     * call returns the same value.
     */
    public static String getDeviceId(Context context) {
        String deviceId = MmkvUtils.getString("device_id", "");
        if (!StringUtils.isNullString(deviceId)) {
            return deviceId;
        } else {
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isNullString(androidId)) {
                androidId = Md5Utils.md5(UUID.randomUUID().toString());
            }
            MmkvUtils.putString("device_id", androidId);
            return androidId;
        }
    }

    /**
     * Asks for at most one running task and returns its top activity's class name, or null when
     * the task list is null or empty.
     */
    public static String getTopActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos != null && !taskInfos.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskInfos.get(0);
            return runningTaskInfo.topActivity.getClassName();
        }
        return null;
    }

    /**
     * Compares both versions as integers: a current code of "105" against "110" gives true. If
     * either string is not a whole number, the parse exception is printed and the method returns
     * false.
     */
    public static boolean isVersionLessThan(String version) {
        String currentVersion = AppInfo.getVersionCode(AppContextHolder.getContext());
        try {
            return Integer.parseInt(currentVersion) < (Integer.parseInt(version));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans up to 100 running tasks and matches the full class name against both the top and the
     * base activity of each task.
     */
    public static boolean isActivityRunning(Context context, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : tasksInfo) {
            if (task.topActivity.getClassName().equals(activityClassName) || task.baseActivity.getClassName().equals(activityClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when called less than 500 ms after the last accepted call. A rejected call does
     * not move the timestamp: accepted at 1000, a call at 1300 is rejected, and a call at 1600 is
     * accepted (600 ≥ 500) and becomes the new mark. The method is synchronized, so two threads
     * cannot both pass within the same window.
     */
    public static synchronized boolean isRepeatClick() {
        boolean repeatClick = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < 500) {
            repeatClick = true;
        } else {
            lastClickTime = curClickTime;
        }
        return repeatClick;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr =
                (ConnectivityManager) AppContextHolder.getContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        // 获取当前活动的网络信息
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // False when there is no active network, as well as when the active one reports itself
        // unavailable.
        return info != null && info.isAvailable();
    }

    /**
     * 跳转至谷歌应用市场
     */
    public static void openGooglePlay(Context mContext, String pkgName) {
        // The intent is pinned to the Play Store package first and started only if some activity
        // resolves it. Otherwise the same details link goes out as a plain VIEW intent, so any app
        // that handles the web link can open it. Exceptions from starting either intent are
        // printed and swallowed.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(AppContextHolder.getApplication().getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName);
                Intent oneToMarket = new Intent();
                oneToMarket.setAction(Intent.ACTION_VIEW);
                oneToMarket.setData(uri);
                mContext.startActivity(oneToMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
