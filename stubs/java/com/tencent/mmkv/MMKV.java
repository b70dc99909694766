/*
 * Stand-in for com.tencent:mmkv (MMKV), whose Java API loads a native library built for Android
 * and so cannot run on this machine or under Robolectric. It keeps the members that MmkvUtils and
 * QuareNiaApplication call: initialize, defaultMMKV, and the typed get/put/remove of
 * SharedPreferences. Values live in memory and are written through to a properties file under
 * the app's files dir (files/mmkv/mmkv.default), so they survive a restart of the app.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * MMKV implements SharedPreferences and SharedPreferences.Editor; this class implements neither,
 * so it can't be passed where either is expected.
 */
public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                // An unreadable file starts empty, as a fresh install would.
                values.clear();
            }
        }
    }

    /**
     * Sets the root folder (files/mmkv) and returns it, as MMKV does.
     */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        String dirPath = dir.getAbsolutePath();
        if (!dirPath.equals(rootDir)) {
            rootDir = dirPath;
            defaultInstance = null;
        }
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(new File(rootDir, DEFAULT_ID));
        }
        return defaultInstance;
    }

    public String getString(String key, String defValue) {
        String value = raw(key, 's');
        return value == null ? defValue : value;
    }

    public MMKV putString(String key, String value) {
        if (value == null) {
            return remove(key);
        }
        return store(key, 's', value);
    }

    public int getInt(String key, int defValue) {
        String value = raw(key, 'i');
        return value == null ? defValue : Integer.parseInt(value);
    }

    public MMKV putInt(String key, int value) {
        return store(key, 'i', String.valueOf(value));
    }

    public long getLong(String key, long defValue) {
        String value = raw(key, 'l');
        return value == null ? defValue : Long.parseLong(value);
    }

    public MMKV putLong(String key, long value) {
        return store(key, 'l', String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = raw(key, 'b');
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public MMKV putBoolean(String key, boolean value) {
        return store(key, 'b', String.valueOf(value));
    }

    public boolean containsKey(String key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }

    public MMKV remove(String key) {
        synchronized (values) {
            if (values.remove(key) != null) {
                save();
            }
        }
        return this;
    }

    /**
     * A value stored under another type reads as missing, so the caller's default applies.
     */
    private String raw(String key, char type) {
        String tagged;
        synchronized (values) {
            tagged = values.getProperty(key);
        }
        if (tagged == null || tagged.isEmpty() || tagged.charAt(0) != type) {
            return null;
        }
        return tagged.substring(1);
    }

    private MMKV store(String key, char type, String value) {
        synchronized (values) {
            values.setProperty(key, type + value);
            save();
        }
        return this;
    }

    /**
     * Each put or removal rewrites the whole properties file, where MMKV appends the change to a
     * memory-mapped file.
     */
    private void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            values.store(out, null);
        } catch (IOException e) {
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }
}
