/*
 * Holds the chart indicator settings (MA, BOLL, MACD, KDJ, RSI and WR) in one static cached
 * config. On first read the config comes from MMKV JSON, or from defaults that are saved at once.
 * Each update method overwrites fixed positions in the cached lists, saves the whole config, then
 * posts KLineIndexSettingUpdateEvent on the default EventBus. The update methods use settingCache
 * directly, so getKLineIndexSetting must run before any of them. The lists must also have the
 * lengths the defaults give: three for MA, MACD, KDJ, RSI and WR, and two for BOLL.
 */
package com.quarenia.trade.utils;

import com.quarenia.klinechart.KLineIndexSettingConfig;
import com.quarenia.trade.event.quotation.KLineIndexSettingUpdateEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KLineIndexSettingManager {

    /**
     * Null until getKLineIndexSetting first runs. After that, every update writes into this same
     * object.
     */
    private static KLineIndexSettingConfig settingCache;

    /**
     * Defaults are: MA periods 7 and 30 on, with a third slot of 10 off; BOLL [20, 2]; MACD [12,
     * 26, 9]; KDJ [9, 3, 3]. RSI and WR each have 14 on plus two off slots with period 0. The
     * update methods index into exactly these list lengths.
     */
    private static KLineIndexSettingConfig createDefaultSetting() {
        KLineIndexSettingConfig config = new KLineIndexSettingConfig();

        List<KLineIndexSettingConfig.SettingItem> maSettingList = new ArrayList<>();
        maSettingList.add(new KLineIndexSettingConfig.SettingItem(true, 7));
        maSettingList.add(new KLineIndexSettingConfig.SettingItem(true, 30));
        maSettingList.add(new KLineIndexSettingConfig.SettingItem(false, 10));
        config.setMaIndexSettingList(maSettingList);

        List<Integer> bollSettingList = new ArrayList<>();
        bollSettingList.add(20);
        bollSettingList.add(2);
        config.setBollIndexSettingList(bollSettingList);

        List<Integer> macdSettingList = new ArrayList<>();
        macdSettingList.add(12);
        macdSettingList.add(26);
        macdSettingList.add(9);
        config.setMacdIndexSettingList(macdSettingList);

        List<Integer> kdjSettingList = new ArrayList<>();
        kdjSettingList.add(9);
        kdjSettingList.add(3);
        kdjSettingList.add(3);
        config.setKdjIndexSettingList(kdjSettingList);

        List<KLineIndexSettingConfig.SettingItem> rsiSettingList = new ArrayList<>();
        rsiSettingList.add(new KLineIndexSettingConfig.SettingItem(true, 14));
        rsiSettingList.add(new KLineIndexSettingConfig.SettingItem(false, 0));
        rsiSettingList.add(new KLineIndexSettingConfig.SettingItem(false, 0));
        config.setRsiIndexSettingList(rsiSettingList);

        List<KLineIndexSettingConfig.SettingItem> wrSettingList = new ArrayList<>();
        wrSettingList.add(new KLineIndexSettingConfig.SettingItem(true, 14));
        wrSettingList.add(new KLineIndexSettingConfig.SettingItem(false, 0));
        wrSettingList.add(new KLineIndexSettingConfig.SettingItem(false, 0));
        config.setWrIndexSettingList(wrSettingList);

        return config;
    }

    /**
     * A stored JSON config takes priority over the defaults. When nothing is stored, the defaults
     * are saved right away, so later loads take the stored path.
     */
    public static KLineIndexSettingConfig getKLineIndexSetting() {
        if (settingCache != null) {
            return settingCache;
        }

        String json = MmkvUtils.getString("kline_index_setting_3080", "");
        if (StringUtils.isNullString(json)) {
            settingCache = createDefaultSetting();
            saveKLineIndexSetting();
            return settingCache;
        }

        Gson gson = new Gson();
        settingCache = gson.fromJson(json, new TypeToken<KLineIndexSettingConfig>() {
        }.getType());
        return settingCache;
    }

    /**
     * Serialises whatever settingCache holds at the moment of the call; the update methods call it
     * after editing the cache.
     */
    public static void saveKLineIndexSetting() {
        Gson gson = new Gson();
        MmkvUtils.putString("kline_index_setting_3080", gson.toJson(settingCache));
    }

    /**
     * Updates the three MA slots in place by index. The save runs before the post, so the stored
     * copy already holds the new values when the event goes out.
     */
    public static void updateMaSetting(boolean isSelected1, int period1,
                                       boolean isSelected2, int period2,
                                       boolean isSelected3, int period3) {
        settingCache.getMaIndexSettingList().get(0).update(isSelected1, period1);
        settingCache.getMaIndexSettingList().get(1).update(isSelected2, period2);
        settingCache.getMaIndexSettingList().get(2).update(isSelected3, period3);

        saveKLineIndexSetting();

        EventBus.getDefault().post(new KLineIndexSettingUpdateEvent());
    }

    /**
     * The BOLL list holds [period, std-dev multiplier] by position, so it needs at least two
     * elements.
     */
    public static void updateBollSetting(int period, int stdDevUp) {
        settingCache.getBollIndexSettingList().set(0, period);
        settingCache.getBollIndexSettingList().set(1, stdDevUp);

        saveKLineIndexSetting();

        EventBus.getDefault().post(new KLineIndexSettingUpdateEvent());
    }

    /**
     * The MACD list holds [fast, slow, signal] by position. The values are stored as given, with
     * no check between them.
     */
    public static void updateMacdSetting(int fast, int slow, int signal) {
        settingCache.getMacdIndexSettingList().set(0, fast);
        settingCache.getMacdIndexSettingList().set(1, slow);
        settingCache.getMacdIndexSettingList().set(2, signal);

        saveKLineIndexSetting();

        EventBus.getDefault().post(new KLineIndexSettingUpdateEvent());
    }

    /**
     * The KDJ list holds [n, m1, m2] by position, and all three are overwritten.
     */
    public static void updateKdjSetting(int n, int m1, int m2) {
        settingCache.getKdjIndexSettingList().set(0, n);
        settingCache.getKdjIndexSettingList().set(1, m1);
        settingCache.getKdjIndexSettingList().set(2, m2);

        saveKLineIndexSetting();

        EventBus.getDefault().post(new KLineIndexSettingUpdateEvent());
    }

    /**
     * The RSI slots follow the same three-slot pattern as MA. An off slot keeps whatever period is
     * passed in.
     */
    public static void updateRsiSetting(boolean isSelected1, int period1,
                                        boolean isSelected2, int period2,
                                        boolean isSelected3, int period3) {
        settingCache.getRsiIndexSettingList().get(0).update(isSelected1, period1);
        settingCache.getRsiIndexSettingList().get(1).update(isSelected2, period2);
        settingCache.getRsiIndexSettingList().get(2).update(isSelected3, period3);

        saveKLineIndexSetting();

        EventBus.getDefault().post(new KLineIndexSettingUpdateEvent());
    }

    /**
     * The WR slots are updated like RSI, then saved and announced in the same order as every other
     * update.
     */
    public static void updateWrSetting(boolean isSelected1, int period1,
                                       boolean isSelected2, int period2,
                                       boolean isSelected3, int period3) {
        settingCache.getWrIndexSettingList().get(0).update(isSelected1, period1);
        settingCache.getWrIndexSettingList().get(1).update(isSelected2, period2);
        settingCache.getWrIndexSettingList().get(2).update(isSelected3, period3);

        saveKLineIndexSetting();

        EventBus.getDefault().post(new KLineIndexSettingUpdateEvent());
    }
}
