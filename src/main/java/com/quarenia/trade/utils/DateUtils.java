package com.quarenia.trade.utils;

import android.content.Context;

import com.quarenia.trade.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates from the server's Unix timestamps, which are in seconds. The server's clock is the local
 * clock plus the offset that ServerDataSync.syncServerTime stores under "diff_time".
 */
public class DateUtils {

    /**
     * Now on the server's clock, in seconds.
     */
    public static long currentServerTime() {
        return System.currentTimeMillis() / 1000 + MmkvUtils.getLong("diff_time", 0L);
    }

    /**
     * Formats a timestamp in seconds with a SimpleDateFormat pattern, in the device's time zone.
     */
    public static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Timestamps sent as decimals (deal times carry fractions of a second).
     */
    public static String format(double seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date((long) (seconds * 1000)));
    }

    /**
     * Timestamps sent as strings; an empty or non-numeric one formats as "--".
     */
    public static String format(String seconds, String pattern) {
        try {
            return format(Double.parseDouble(seconds), pattern);
        } catch (NullPointerException | NumberFormatException e) {
            return "--";
        }
    }

    public static boolean isSameMonth(long seconds1, long seconds2) {
        Calendar first = calendarOf(seconds1);
        Calendar second = calendarOf(seconds2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    /**
     * The month of a timestamp, as "2024-03".
     */
    public static String formatMonth(Context context, long seconds) {
        return format(seconds, "yyyy-MM");
    }

    /**
     * "This month" for the server's current month, else the month as formatMonth gives it.
     */
    public static String formatRelativeMonth(Context context, long seconds) {
        if (isSameMonth(seconds, currentServerTime())) {
            return context.getString(R.string.date_this_month);
        }
        return formatMonth(context, seconds);
    }

    /**
     * The same for a time the server sends as a decimal string of seconds; null or a non-number
     * throws NumberFormatException.
     */
    public static String formatRelativeMonth(Context context, String seconds) {
        return formatRelativeMonth(context, (long) Double.parseDouble(String.valueOf(seconds)));
    }

    /**
     * A duration in seconds as "1d 02:03:04", the day part only when there is one.
     */
    public static String formatDuration(Context context, long seconds) {
        long s = Math.max(0, seconds);
        long days = s / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", (s % 86400) / 3600, (s % 3600) / 60, s % 60);
        return days > 0 ? context.getString(R.string.date_duration_days, days, time) : time;
    }

    /**
     * A calendar at midnight of the given day; month runs from 1 to 12.
     */
    public static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static Calendar calendarOf(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }
}
