/*
 * Static facade over the default MMKV key-value store: each getter and setter forwards to one
 * lazily created instance, and getters return the caller's default when the key is absent.
 */
package com.quarenia.trade.utils;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {

    private static MMKV store;

    public static void putString(String key, String value) {
        getStore().putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getStore().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getStore().putInt(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getStore().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getStore().putLong(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getStore().getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getStore().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getStore().getBoolean(key, defaultValue);
    }

    public static void remove(String key) {
        getStore().remove(key);
    }

    /**
     * Fetches MMKV.defaultMMKV() on first use and caches it in the static field; MMKV has to be
     * initialized before that first call.
     */
    private static MMKV getStore() {
        if (store == null) {
            store = MMKV.defaultMMKV();
        }
        return store;
    }
}
