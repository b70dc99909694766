/*
 * Serves per-market position tiers, each with a start, end, leverage and margin rate, from a
 * static map that is filled once from MMKV JSON. saveLevels turns raw string rows into tiers,
 * replaces the map and writes it back under the same key. The two lookups read that map. One finds
 * the tier whose inclusive range holds a value, falling back to the first tier. The other finds
 * the tier with a given leverage, falling back to the last tier.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.perpetual.PerpetualPositionLevelItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerpetualPositionLevels {

    /**
     * Null until the first successful load or save; once set, storage is never read again in this
     * process.
     */
    private static Map<String, List<PerpetualPositionLevelItem>> levelCache;

    public static PerpetualPositionLevelItem getLevelByValue(final String market, final String value) {
        // 阶梯层级
        Map<String, List<PerpetualPositionLevelItem>> perpetualLevels = loadLevels();
        // Nothing stored yet, so Gson gave null for the empty default and the cache stays null;
        // the next call reads storage again.
        if (perpetualLevels == null) {
            return null;
        }

        final List<PerpetualPositionLevelItem> levelItems = perpetualLevels.get(market);
        if (!CollectionUtils.isCollectionNotEmpty(levelItems)) {
            return null;
        }

        for (int i = 0; i < levelItems.size(); i++) {
            PerpetualPositionLevelItem levelItem = levelItems.get(i);
            // Both bounds are inclusive and tiers are tried in list order, so with [0,100] and
            // [100,500] the value "100" falls in the first tier.
            if (DecimalUtils.compareStrings(value, levelItem.getStart()) >= 0
                    && DecimalUtils.compareStrings(value, levelItem.getEnd()) <= 0) {
                return levelItem;
            }
        }

        // A value outside every range, below or above, gets the first tier rather than null.
        return levelItems.get(0);
    }

    public static PerpetualPositionLevelItem getLevelByLeverage(final String market, final String leverage) {
        // 阶梯层级
        Map<String, List<PerpetualPositionLevelItem>> perpetualLevels = loadLevels();
        if (perpetualLevels == null) {
            return null;
        }

        final List<PerpetualPositionLevelItem> levelItems = perpetualLevels.get(market);
        if (!CollectionUtils.isCollectionNotEmpty(levelItems)) {
            return null;
        }

        // 找到杠杆对应的仓位档位
        for (int i = levelItems.size() - 1; i >= 0; i--) {
            PerpetualPositionLevelItem levelItem = levelItems.get(i);
            // Scanning backwards means that when several tiers share a leverage, the one latest in
            // the list wins.
            if (DecimalUtils.compareStrings(leverage, levelItem.getLeverage()) == 0) {
                return levelItem;
            }
        }

        // An unmatched leverage gets the last tier rather than null.
        return levelItems.get(levelItems.size() - 1);
    }

    private static Map<String, List<PerpetualPositionLevelItem>> loadLevels() {
        if (levelCache != null) {
            return levelCache;
        }

        // Empty default: with nothing saved, Gson returns null, and the cache is left unset.
        final String cacheLevels = MmkvUtils.getString("perpetual_position_level", "");
        final Type type = new TypeToken<Map<String, List<PerpetualPositionLevelItem>>>() {
        }.getType();
        levelCache = new Gson().fromJson(cacheLevels, type);
        return levelCache;
    }

    public static void saveLevels(final Map<String, List<List<String>>> data) {
        if (!CollectionUtils.isMapNotEmpty(data)) {
            return;
        }

        final Map<String, List<PerpetualPositionLevelItem>> levels = new HashMap<>();
        // Markets with a null or empty row list are left out, so lookups for them return null
        // afterwards.
        for (final String market : data.keySet()) {
            final List<List<String>> levelsMarketData = data.get(market);
            if (!CollectionUtils.isCollectionNotEmpty(levelsMarketData)) {
                continue;
            }

            final List<PerpetualPositionLevelItem> levelItems = new ArrayList<>();
            for (int i = 0; i < levelsMarketData.size(); i++) {
                // Each row must hold at least four strings in the order start, end, leverage,
                // margin rate; a shorter row throws IndexOutOfBoundsException and nothing is
                // saved.
                final List<String> levelItemData = levelsMarketData.get(i);
                PerpetualPositionLevelItem levelItem = new PerpetualPositionLevelItem();
                levelItem.setStart(levelItemData.get(0));
                levelItem.setEnd(levelItemData.get(1));
                levelItem.setLeverage(levelItemData.get(2));
                levelItem.setMarginRate(levelItemData.get(3));
                levelItems.add(levelItem);
            }

            levels.put(market, levelItems);
        }

        // The whole map is replaced, so markets missing from this data disappear, while an empty
        // data map returns early and keeps the old tiers.
        levelCache = new HashMap<>();
        levelCache.putAll(levels);
        MmkvUtils.putString("perpetual_position_level", new Gson().toJson(levelCache));
    }
}
