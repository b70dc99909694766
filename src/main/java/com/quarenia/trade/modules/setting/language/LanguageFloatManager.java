/*
 * Starts the language switching service, and first asks for the overlay permission when the
 * platform requires it. showFloatWindow either sends the user to the system overlay settings with
 * request code 103 or starts the service at once. The activity must pass its result to
 * onOverlayPermissionResult, which starts the service only if that permission has been granted.
 * The on/off state of the switch is read from MMKV.
 */
package com.quarenia.trade.modules.setting.language;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.quarenia.trade.utils.MmkvUtils;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * 语言切换悬浮球开关管理器。
 */
public final class LanguageFloatManager {
    /**
     * Starts the service without checking the overlay permission.
     */
    public static final void startFloatService(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LanguageChangeService.Companion.start(new WeakReference<>(activity));
    }

    public static final void showFloatWindow(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Before API 23 the overlay permission is granted at install time, so only newer versions
        // are checked.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(
                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse(Intrinsics.stringPlus("package:", activity.getPackageName()))
            );
            // 103 must match the code tested in onOverlayPermissionResult.
            activity.startActivityForResult(intent, 103);
            return;
        }

        LanguageChangeService.Companion.start(new WeakReference<>(activity));
    }

    /**
     * 悬浮球开关是否开启。
     */
    public static final boolean isFloatEnabled() {
        // A missing key reads as false, so the switch stays off until the key is written.
        return MmkvUtils.getBoolean("show_language_float", false);
    }

    public static final void onOverlayPermissionResult(
        final Activity activity,
        final int requestCode
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (
            requestCode == 103
                && Build.VERSION.SDK_INT >= 23
                && Settings.canDrawOverlays(activity)
        ) {
            LanguageChangeService.Companion.start(new WeakReference<>(activity));
        }
    }
}
