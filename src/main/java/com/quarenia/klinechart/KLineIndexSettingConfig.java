/*
 * A mutable holder whose getters hand out the live lists, so an edit through them changes the
 * config itself, and whose setters keep the given list, null included. KLineDataAdapter reads only
 * the MA list, on each call of getMaPeriods, so a change shows once the adapter is told of it.
 */
package com.quarenia.klinechart;

import java.util.ArrayList;
import java.util.List;

/**
 * The periods of the chart's indexes: MA, RSI and WR as lists of items that are switched on or
 * off, BOLL, MACD and KDJ as lists of plain parameters (always on). Stored as JSON by KLineIndexSettingManager.
 */
public class KLineIndexSettingConfig {
    /**
     * Starts empty, not null: an adapter given a fresh config draws no MA lines until items are
     * added.
     */
    private List<SettingItem> maIndexSettingList = new ArrayList<>();
    private List<Integer> bollIndexSettingList = new ArrayList<>();
    private List<Integer> macdIndexSettingList = new ArrayList<>();
    private List<Integer> kdjIndexSettingList = new ArrayList<>();
    private List<SettingItem> rsiIndexSettingList = new ArrayList<>();
    private List<SettingItem> wrIndexSettingList = new ArrayList<>();

    public List<SettingItem> getMaIndexSettingList() {
        return maIndexSettingList;
    }

    public void setMaIndexSettingList(List<SettingItem> maIndexSettingList) {
        // A null list makes getMaPeriods fall back to periods 7 and 30.
        this.maIndexSettingList = maIndexSettingList;
    }

    public List<Integer> getBollIndexSettingList() {
        return bollIndexSettingList;
    }

    public void setBollIndexSettingList(List<Integer> bollIndexSettingList) {
        this.bollIndexSettingList = bollIndexSettingList;
    }

    public List<Integer> getMacdIndexSettingList() {
        return macdIndexSettingList;
    }

    public void setMacdIndexSettingList(List<Integer> macdIndexSettingList) {
        this.macdIndexSettingList = macdIndexSettingList;
    }

    public List<Integer> getKdjIndexSettingList() {
        return kdjIndexSettingList;
    }

    public void setKdjIndexSettingList(List<Integer> kdjIndexSettingList) {
        this.kdjIndexSettingList = kdjIndexSettingList;
    }

    public List<SettingItem> getRsiIndexSettingList() {
        return rsiIndexSettingList;
    }

    public void setRsiIndexSettingList(List<SettingItem> rsiIndexSettingList) {
        this.rsiIndexSettingList = rsiIndexSettingList;
    }

    public List<SettingItem> getWrIndexSettingList() {
        return wrIndexSettingList;
    }

    public void setWrIndexSettingList(List<SettingItem> wrIndexSettingList) {
        this.wrIndexSettingList = wrIndexSettingList;
    }

    /**
     * One period of an index: used only while enabled.
     */
    public static class SettingItem {
        private boolean enabled;
        private int value;

        public SettingItem(boolean enabled, int value) {
            this.enabled = enabled;
            this.value = value;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getValue() {
            return value;
        }

        /**
         * Changes the item in place; the list holds this same object, so the config sees the
         * change without a setter call.
         */
        public void update(boolean enabled, int value) {
            this.enabled = enabled;
            this.value = value;
        }
    }
}
