/*
 * Static checks on Android runtime state: whether an Activity, or a Fragment's host Activity, can
 * still be used, whether a service with a given class name appears among the running services, and
 * whether the app's main process is in the foreground. Each method reads fresh state from its
 * argument or from ActivityManager on every call and keeps nothing between calls.
 */
package com.quarenia.trade.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.List;

public class ActivityUtils {

    /**
     * Alive means non-null and not finishing; from API 17 the Activity must also not be destroyed,
     * because Activity.isDestroyed only exists from that level.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(activity == null || activity.isFinishing() || activity.isDestroyed());
        } else {
            return !(activity == null || activity.isFinishing());
        }
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(
                Integer.MAX_VALUE);
        if (serviceList == null || serviceList.isEmpty()) {
            return false;
        }
        // Matches on the fully qualified class name of each running service's ComponentName, so
        // serviceClassName must include the package; an empty service list yields false.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Alive requires the fragment to be attached and its host Activity to pass the same checks as
     * isActivityAlive.
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(fragment == null || !fragment.isAdded() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing() || fragment.getActivity()
                    .isDestroyed());
        } else {
            return !(fragment == null || !fragment.isAdded() || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing());
        }
    }

    public static boolean isAppInForeground(Context context) {
        // A null context gives false here, while isServiceRunning would fail on a null context at
        // getSystemService.
        if (context == null) {
            return false;
        }

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcessList =
                activityManager.getRunningAppProcesses();
        if (appProcessList == null || appProcessList.isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo runningApp : appProcessList) {
            // Only a process named exactly like the package matches, and only importance
            // IMPORTANCE_FOREGROUND counts, so a process reported as merely visible gives false.
            if (runningApp.processName.equals(context.getPackageName())
                    && runningApp.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
}
