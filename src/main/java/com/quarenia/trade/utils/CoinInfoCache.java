/*
 * Caches four server-supplied data sets in static fields backed by MMKV JSON strings: coin
 * circulation, coin tag info, and monthly change maps for exchange and perpetual markets. Each
 * getter loads its field from storage on first use and then returns that same object. Each setter
 * ignores null, replaces the field and rewrites the stored JSON. The tag lookups all call
 * getCoinTagInfoList first, which fills the static list they then scan.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.coin.CoinTagInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinInfoCache {

    private static Map<String, String> circulationMap;
    private static List<CoinTagInfo> coinTagInfoList;

    private static Map<String, String> exchangeMonthlyChangeMap;
    private static Map<String, String> perpetualMonthlyChangeMap;

    public static long lastUpdateTime;

    public static Map<String, String> getCirculationMap() {
        if (circulationMap != null) {
            return circulationMap;
        }
        String circulationMapStr = MmkvUtils.getString("coin_circulation_map", "{}");
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        // The stored default "{}" gives an empty map on first run; callers get the cached instance
        // itself, so their changes stay in memory but are not stored.
        circulationMap = new Gson().fromJson(circulationMapStr, typeToken.getType());
        return circulationMap;
    }

    public static void setCirculationMap(Map<String, String> circulationMap) {
        if (circulationMap == null)
            return;

        CoinInfoCache.circulationMap = circulationMap;
        MmkvUtils.putString("coin_circulation_map", new Gson().toJson(CoinInfoCache.circulationMap));
    }

    public static CoinTagInfo getCoinTagInfo(String coinType) {
        // Ids that StringUtils.isNullString rejects return null before anything is loaded.
        if (StringUtils.isNullString(coinType)) {
            return null;
        }

        if (coinTagInfoList == null) {
            // Called only to fill coinTagInfoList; the return value is ignored.
            getCoinTagInfoList();
        }
        for (int i = 0; i < coinTagInfoList.size(); ++i) {
            CoinTagInfo coinTagInfo = coinTagInfoList.get(i);
            // Null entries are skipped, and the first entry whose id equals coinType wins.
            if (coinTagInfo != null && coinType.equals(coinTagInfo.getId())) {
                return coinTagInfo;
            }
        }
        return null;
    }

    public static List<CoinTagInfo> getCoinTagInfoList() {
        if (coinTagInfoList != null) {
            return coinTagInfoList;
        }
        String coinTagMapStr = MmkvUtils.getString("coin_tag_info_list", "[]");
        TypeToken<List<CoinTagInfo>> typeToken = new TypeToken<List<CoinTagInfo>>() {
        };
        coinTagInfoList = new Gson().fromJson(coinTagMapStr, typeToken.getType());
        return coinTagInfoList;
    }

    public static void setCoinTagInfoList(List<CoinTagInfo> coinTagInfoList) {
        if (coinTagInfoList == null)
            return;

        CoinInfoCache.coinTagInfoList = coinTagInfoList;
        MmkvUtils.putString("coin_tag_info_list", new Gson().toJson(coinTagInfoList));
    }

    public static List<String> getTranslatedTagNames() {
        if (coinTagInfoList == null) {
            getCoinTagInfoList();
        }

        List<String> tagNames = new ArrayList<>();
        // Entries without a trans map are skipped, so the names list can be shorter than
        // coinTagInfoList and its indexes need not line up with it.
        for (int i = 0; i < coinTagInfoList.size(); ++i) {
            CoinTagInfo coinTagInfo = coinTagInfoList.get(i);
            HashMap<String, String> map = coinTagInfo.getTrans();
            if (map != null) {
                // Tries the current locale key first and then en_US, adding null when neither is
                // present; for a map holding only en_US "DeFi", the name added is "DeFi".
                String tagName = map.get(LanguageUtils.getLocaleKey());
                if (StringUtils.isNullString(tagName)) {
                    tagName = map.get("en_US");
                }
                tagNames.add(tagName);
            }
        }
        return tagNames;
    }

    public static List<String> getCoinAssets(String coinType) {
        if (StringUtils.isNullString(coinType)) {
            return null;
        }

        if (coinTagInfoList == null) {
            getCoinTagInfoList();
        }
        for (int i = 0; i < coinTagInfoList.size(); ++i) {
            CoinTagInfo coinTagInfo = coinTagInfoList.get(i);
            if (coinTagInfo != null && coinType.equals(coinTagInfo.getId())) {
                // Returns the assets of the first entry whose id matches; no match gives null, the
                // same result as a rejected id.
                return coinTagInfo.getAssets();
            }
        }
        return null;
    }

    public static Map<String, String> getExchangeMonthlyChangeMap() {
        if (exchangeMonthlyChangeMap != null) {
            return exchangeMonthlyChangeMap;
        }
        String monthlyChangeMapStr = MmkvUtils.getString("exchange_market_monthly_change_map", "{}");
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        // Same lazy load as the circulation map under the exchange key; the perpetual map below
        // differs only in its key.
        exchangeMonthlyChangeMap = new Gson().fromJson(monthlyChangeMapStr, typeToken.getType());
        return exchangeMonthlyChangeMap;
    }

    public static void setExchangeMonthlyChangeMap(Map<String, String> exchangeMonthlyChangeMap) {
        if (exchangeMonthlyChangeMap == null) {
            return;
        }

        CoinInfoCache.exchangeMonthlyChangeMap = exchangeMonthlyChangeMap;
        MmkvUtils.putString("exchange_market_monthly_change_map", new Gson().toJson(CoinInfoCache.exchangeMonthlyChangeMap));
    }

    public static Map<String, String> getPerpetualMonthlyChangeMap() {
        if (perpetualMonthlyChangeMap != null) {
            return perpetualMonthlyChangeMap;
        }
        String monthlyChangeMapStr = MmkvUtils.getString("perpetual_market_monthly_change_map", "{}");
        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
        };
        perpetualMonthlyChangeMap = new Gson().fromJson(monthlyChangeMapStr, typeToken.getType());
        return perpetualMonthlyChangeMap;
    }

    public static void setPerpetualMonthlyChangeMap(Map<String, String> perpetualMonthlyChangeMap) {
        if (perpetualMonthlyChangeMap == null) {
            return;
        }

        CoinInfoCache.perpetualMonthlyChangeMap = perpetualMonthlyChangeMap;
        MmkvUtils.putString("perpetual_market_monthly_change_map", new Gson().toJson(CoinInfoCache.perpetualMonthlyChangeMap));
    }
}
