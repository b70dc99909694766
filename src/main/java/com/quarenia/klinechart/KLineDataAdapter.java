/*
 * Keeps the candles in one list, position 0 the oldest, and runs the chart's listener
 * synchronously after every change, so the chart clamps and redraws at once. getMa is worked out
 * on each call from the closes, with no cache, which is why an edit of the index settings needs
 * only a change notice. The chart registers itself as the one listener in setAdapter.
 */
package com.quarenia.klinechart;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chart's candles, oldest first, and the moving averages of the enabled MA periods.
 * Older pages are put in front, live candles are added at the end; each change tells the chart
 * to redraw.
 */
public class KLineDataAdapter {
    private final List<KLineEntry> entries = new ArrayList<>();
    private KLineIndexSettingConfig indexSettingConfig;
    private Runnable changeListener;

    public int getCount() {
        return entries.size();
    }

    public Object getItem(int position) {
        // A position outside 0 to getCount() - 1 throws from the list.
        return entries.get(position);
    }

    public String getDate(int position) {
        return entries.get(position).date;
    }

    /**
     * Replaces all candles (a fresh load).
     */
    public void setData(List<KLineEntry> data) {
        entries.clear();
        if (data != null) {
            // The candles are copied into this list, so later changes to data's list do not reach
            // the chart.
            entries.addAll(data);
        }
        notifyChanged();
    }

    /**
     * Puts an older page in front of the loaded candles, keeping its own order.
     */
    public void addHeaderData(List<KLineEntry> data) {
        if (data != null && !data.isEmpty()) {
            // Example: loaded [c, d] and a page [a, b] become [a, b, c, d].
            entries.addAll(0, data);
            notifyChanged();
        }
    }

    public void addItem(int position, KLineEntry entry) {
        entries.add(position, entry);
        notifyChanged();
    }

    public void changeItem(int position, KLineEntry entry) {
        entries.set(position, entry);
        notifyChanged();
    }

    public void setIndexSettingConfig(KLineIndexSettingConfig indexSettingConfig) {
        this.indexSettingConfig = indexSettingConfig;
        notifyChanged();
    }

    /**
     * The index periods were edited: the averages are computed again on the next draw.
     */
    public void notifyIndexSettingChanged() {
        notifyChanged();
    }

    /**
     * The enabled MA periods, or 7 and 30 when no setting is given.
     */
    public List<Integer> getMaPeriods() {
        List<Integer> periods = new ArrayList<>();
        // A config with an empty MA list gives no periods and so no MA lines, unlike no config,
        // which gives the defaults.
        if (indexSettingConfig != null && indexSettingConfig.getMaIndexSettingList() != null) {
            for (KLineIndexSettingConfig.SettingItem item : indexSettingConfig.getMaIndexSettingList()) {
                // Disabled or non-positive periods are dropped; duplicates are kept.
                if (item.isEnabled() && item.getValue() > 0) {
                    periods.add(item.getValue());
                }
            }
        } else {
            periods.add(7);
            periods.add(30);
        }
        return periods;
    }

    /**
     * The mean close of the period candles ending at position, or NaN while fewer exist.
     */
    public float getMa(int position, int period) {
        // Example: for period 7, positions 0 to 5 give NaN and position 6 averages the closes of 0
        // to 6.
        if (period <= 0 || position + 1 < period || position >= entries.size()) {
            return Float.NaN;
        }
        float sum = 0;
        for (int i = position - period + 1; i <= position; i++) {
            sum += entries.get(i).close;
        }
        return sum / period;
    }

    void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
