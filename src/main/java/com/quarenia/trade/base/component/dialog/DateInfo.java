/*
 * Immutable day value that turns into the start-of-day instant for DatePicker limits and into
 * zero-padded text for requests.
 */
package com.quarenia.trade.base.component.dialog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar day picked in {@link DatePickerDialog}. The month is one-based (1 = January).
 */
public final class DateInfo implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    public DateInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Milliseconds of the day's start in the default time zone.
     */
    public long toMillis() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the hour, minute, second and millisecond that getInstance filled
        // from the current time.
        calendar.clear();
        // Calendar months are zero-based: (1990, 1, 31) is set as (1990, 0, 31).
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * The day as the server takes it, e.g. "1990-01-31".
     */
    @Override
    public String toString() {
        // Locale.US keeps ASCII digits whatever the device locale; (1990, 1, 31) formats as
        // 1990-01-31.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
