/*
 * Builds the device report through buildDeviceInfo, the only way to fill it since no constructor
 * sets anything: the id comes from the caller and the rest from android.os.Build and the package
 * manager.
 */
package com.quarenia.trade.model.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * The device part of a push-registration report: the device id, the phone's brand and model, the
 * Android version and the app version.
 */
public class DeviceInfo {
    @SerializedName("device_id")
    private String deviceId;
    private String brand;
    private String model;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("app_version")
    private String appVersion;

    public static DeviceInfo buildDeviceInfo(Context context, String deviceId) {
        DeviceInfo info = new DeviceInfo();
        // The id is passed in rather than read here, so the caller decides which identifier is
        // reported.
        info.deviceId = deviceId;
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        try {
            // Flag 0 asks for basic package info, which is enough for versionName.
            info.appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; the version is left null otherwise.
            info.appVersion = null;
        }
        return info;
    }
}
