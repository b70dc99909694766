/*
 * Remembers which pages have already shown an activity message, either once for good or once per
 * calendar day, and answers whether a page may show one again. Both records load lazily from MMKV
 * as JSON on first use. Each record call rewrites the whole stored JSON, so the static field and
 * the stored copy stay in step.
 */
package com.quarenia.trade.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityMessageRecord {
    /**
     * Page names recorded by recordOnce; null until the first call loads it.
     */
    public static ArrayList<String> onceRecords;
    /**
     * Maps a page name to the list of yyyy-MM-dd days on which it was recorded.
     */
    public static HashMap<String, List<String>> dailyRecords;

    public static void recordDaily(String pageName, long time) {
        if (dailyRecords == null) {
            String records = MmkvUtils.getString("activity_message_daily_record", "{}");
            dailyRecords = new Gson().fromJson(records, HashMap.class);
        }
        List<String> recordList = dailyRecords.get(pageName);
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        // The day key is time / 1000 formatted as yyyy-MM-dd, the same key isDailyAllowed compares
        // against; a second call on the same day appends that day again.
        String day = DateUtils.format(time / 1000, "yyyy-MM-dd");
        recordList.add(day);
        dailyRecords.put(pageName, recordList);
        MmkvUtils.putString("activity_message_daily_record", new Gson().toJson(dailyRecords));
    }

    public static boolean isDailyAllowed(String pageName, long time) {
        if (dailyRecords == null) {
            String records = MmkvUtils.getString("activity_message_daily_record", "{}");
            dailyRecords = new Gson().fromJson(records, HashMap.class);
        }
        List<String> recordList = dailyRecords.get(pageName);
        if (recordList == null || recordList.isEmpty()) {
            return true;
        }
        for (int i = 0; i < recordList.size(); ++i) {
            // Any stored day equal to the key for the given time blocks the page, so a page
            // recorded on two different days is blocked only on those two days.
            if (recordList.get(i).equals(DateUtils.format(time / 1000, "yyyy-MM-dd"))) {
                return false;
            }
        }
        return true;
    }

    public static void recordOnce(String pageName) {
        if (onceRecords == null) {
            String records = MmkvUtils.getString("activity_message_once_record", "[]");
            onceRecords = new Gson().fromJson(records, ArrayList.class);
        }
        onceRecords.add(pageName);
        MmkvUtils.putString("activity_message_once_record", new Gson().toJson(onceRecords));
    }

    public static boolean isOnceAllowed(String pageName) {
        if (onceRecords == null) {
            String records = MmkvUtils.getString("activity_message_once_record", "[]");
            onceRecords = new Gson().fromJson(records, ArrayList.class);
        }
        if (onceRecords == null || onceRecords.isEmpty()) {
            return true;
        }
        if (onceRecords.contains(pageName)) {
            return false;
        }
        return true;
    }
}
