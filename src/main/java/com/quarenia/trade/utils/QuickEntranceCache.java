/*
 * Holds quick entrance items parsed from JSON in a static field and writes the raw JSON to MMKV
 * under its own key.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.common.QuickEntranceItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class QuickEntranceCache {

    private static List<QuickEntranceItem> quickEntrances;

    // 解析并缓存快捷入口，数据为空时返回上次解析的结果
    public static List<QuickEntranceItem> saveQuickEntrances(final String quickEntrancesData) {
        if (!StringUtils.isNullString(quickEntrancesData)) {
            Type quickEntranceItems = new TypeToken<List<QuickEntranceItem>>() {
            }.getType();
            quickEntrances = new Gson().fromJson(quickEntrancesData, quickEntranceItems);
            MmkvUtils.putString("sp_quick_entrance_v2", quickEntrancesData);
        }
        // Nothing here reads MMKV back, so before the first non-empty save in a process the result
        // is null.
        return quickEntrances;
    }
}
