/*
 * Answers lookups over a market configuration held in a lazily loaded static MarketConfig, plus a
 * separately stored amm market name list. getMarketConfig reads the config once, from the
 * key-value store or the bundled market.json, and every lookup goes through it. setMarketConfig
 * and setAmmMarketList replace the cached values and persist them under the keys the loaders read.
 * Most lookups return null or an empty collection when a map is missing, and copy items and lists
 * rather than returning cached ones. The bidding helpers compare item times with the server clock
 * from DateUtils.
 */
package com.quarenia.trade.utils;

import java.math.BigDecimal;

import com.quarenia.trade.model.marketinfo.MarketConfig;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.trade.MarketInfoItemByTradingArea;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketInfoUtils {

    /**
     * Null until first loaded or set; no method in this class clears it.
     */
    private static MarketConfig marketConfig;
    /**
     * Loaded lazily from stored JSON by getAmmMarketInfoList and isAmmMarket, and replaced by
     * setAmmMarketList.
     */
    private static List<String> ammMarketList;

    public static List<MarketInfoItem> getAmmMarketInfoList() {
        List<MarketInfoItem> ammMarketInfoItems = new ArrayList<>();
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return ammMarketInfoItems;
        }
        LinkedHashMap<String, MarketInfoItem> marketInfoMap = marketConfig.getMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return ammMarketInfoItems;
        }
        if (ammMarketList == null) {
            String ammMarketListStr = MmkvUtils.getString("amm_market_list", "[]");
            // Parsing with the raw List.class gives an untyped list, and the default "[]" gives an
            // empty one. The names are used only as map keys.
            ammMarketList = new Gson().fromJson(ammMarketListStr, List.class);
        }
        // Results follow the amm list order, skip names missing from the config, and hold the
        // config's own items rather than copies.
        for (int i = 0; i < ammMarketList.size(); i++) {
            MarketInfoItem item = marketInfoMap.get(ammMarketList.get(i));
            if (item != null) {
                ammMarketInfoItems.add(item);
            }
        }
        return ammMarketInfoItems;
    }

    // remaining bidding time in milliseconds
    public static long getBiddingRemainingTime(MarketInfoItem item) {
        // The item and server times are treated as seconds and scaled to milliseconds. Example: an
        // end time of 1000 at a server time of 940 gives 60000. The result turns negative once the
        // end time has passed.
        return (item.getBiddingEndTime() - DateUtils.currentServerTime()) * 1000L;
    }

    public static MarketInfoItem getFirstMarketInfo() {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        // The first market is taken from the config's ordered market list, not from the first key
        // of the info map.
        List<String> markets = marketConfig.getMarkets();
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return null;
        }
        String firstKey = markets.get(0);
        // The lookup goes through getMarketInfoMap, which copies the whole map, and the found item
        // is copied again below.
        LinkedHashMap<String, MarketInfoItem> marketInfoMap = getMarketInfoMap();
        if (!CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return null;
        }
        MarketInfoItem marketInfoItem = marketInfoMap.get(firstKey);
        if (marketInfoItem == null) {
            return null;
        }
        return new MarketInfoItem(marketInfoItem);
    }

    /**
     * Returns null when the config, the area map or the area's list is missing or empty. Otherwise
     * it returns a new list.
     */
    public static List<String> getTradingAreaMarkets(String marketFixedArea) {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        Map<String, List<String>> marketEntityMap = marketConfig.getTradingAreaMarket();
        if (!CollectionUtils.isMapNotEmpty(marketEntityMap)) {
            return null;
        }
        List<String> tradingAreaMarkets = marketEntityMap.get(marketFixedArea);
        if (!CollectionUtils.isCollectionNotEmpty(tradingAreaMarkets)) {
            return null;
        }
        List<String> markets = new ArrayList<>();
        markets.addAll(tradingAreaMarkets);
        return markets;
    }

    /**
     * Returns a copy of the item, or null when the config, its info map or the entry is missing.
     */
    public static MarketInfoItem getMarketInfo(String market) {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        LinkedHashMap<String, MarketInfoItem> marketInfoMap = marketConfig.getMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return null;
        }
        MarketInfoItem marketInfoItem = marketInfoMap.get(market);
        if (marketInfoItem == null) {
            return null;
        }
        return new MarketInfoItem(marketInfoItem);
    }

    public static MarketInfoItemByTradingArea getTradingAreaInfo(String tradingAreaName) {
        if (StringUtils.isNullString(tradingAreaName)) {
            return null;
        }
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        Map<String, List<String>> tradingAreaMarketMap = marketConfig.getTradingAreaMarket();
        LinkedHashMap<String, MarketInfoItem> marketInfoMap = getMarketInfoMap();
        if (!CollectionUtils.isMapNotEmpty(tradingAreaMarketMap)
                || !CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return null;
        }
        // With a known config but an unknown area, the result is an empty object, not null.
        // Markets without an info entry stay in the name list but are left out of the info list.
        MarketInfoItemByTradingArea marketInfoByTradingArea = new MarketInfoItemByTradingArea();
        if (tradingAreaMarketMap.containsKey(tradingAreaName)) {
            List<String> markets = tradingAreaMarketMap.get(tradingAreaName);
            marketInfoByTradingArea.setTradingAreaList(new ArrayList<>(markets));
            marketInfoByTradingArea.setTradingArea(tradingAreaName);
            if (CollectionUtils.isCollectionNotEmpty(markets)) {
                List<MarketInfoItem> marketInfoItems = new ArrayList<>();
                for (int j = 0; j < markets.size(); j++) {
                    String market = markets.get(j);
                    if (marketInfoMap.containsKey(market)) {
                        MarketInfoItem marketInfoItem = marketInfoMap.get(market);
                        marketInfoItems.add(new MarketInfoItem(marketInfoItem));
                    }
                }
                marketInfoByTradingArea.setMarketInfoList(marketInfoItems);
            }
        }
        return marketInfoByTradingArea;
    }

    public static List<MarketInfoItem> getAllMarketInfoList() {
        List<MarketInfoItem> marketInfoItems = new ArrayList<>();
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return marketInfoItems;
        }
        LinkedHashMap<String, MarketInfoItem> marketInfoMap = marketConfig.getMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return marketInfoItems;
        }
        // Iterating the LinkedHashMap keeps the config's insertion order in the returned copies.
        for (Map.Entry<String, MarketInfoItem> entry : marketInfoMap.entrySet()) {
            MarketInfoItem item = entry.getValue();
            marketInfoItems.add(new MarketInfoItem(item));
        }
        return marketInfoItems;
    }

    public static List<MarketInfoItem> getMarketsBySellAsset(String sellAsset) {
        if (StringUtils.isNullString(sellAsset)) {
            return null;
        }
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }

        LinkedHashMap<String, MarketInfoItem> marketInfoMap = marketConfig.getMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return null;
        }

        // Only markets listed by getMarkets and present in the info map are considered, in list
        // order. Matching items are added without copying.
        List<String> markets = getMarkets();
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return null;
        }

        List<MarketInfoItem> sellAssetMarkets = new ArrayList<>();
        for (int i = 0; i < markets.size(); i++) {
            MarketInfoItem marketInfoItem = marketInfoMap.get(markets.get(i));
            if (marketInfoItem == null) {
                continue;
            }
            if (sellAsset.equals(marketInfoItem.getSellAssetType())) {
                sellAssetMarkets.add(marketInfoItem);
            }
        }
        return sellAssetMarkets;
    }

    /**
     * Returns null without a config and an empty map without info. Otherwise it returns a copy of
     * each entry in the original order.
     */
    public static LinkedHashMap<String, MarketInfoItem> getMarketInfoMap() {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        LinkedHashMap<String, MarketInfoItem> marketInfoItemMap = new LinkedHashMap<>();
        if (!CollectionUtils.isMapNotEmpty(marketConfig.getMarketInfo())) {
            return marketInfoItemMap;
        }
        for (Map.Entry<String, MarketInfoItem> entry : marketConfig.getMarketInfo().entrySet()) {
            String name = entry.getKey();
            MarketInfoItem marketInfoItem = entry.getValue();
            marketInfoItemMap.put(name, new MarketInfoItem(marketInfoItem));
        }
        return marketInfoItemMap;
    }

    /**
     * Returns a new list of the configured market names, or null when no config loads.
     */
    public static List<String> getMarkets() {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        List<String> tempMarkets = new ArrayList<>();
        tempMarkets.addAll(marketConfig.getMarkets());
        return tempMarkets;
    }

    /**
     * Applies the same filter as getMarketsBySellAsset but returns market names instead of items.
     */
    public static List<String> getMarketNamesBySellAsset(String sellAsset) {
        if (StringUtils.isNullString(sellAsset)) {
            return null;
        }
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }

        LinkedHashMap<String, MarketInfoItem> marketInfoMap = marketConfig.getMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(marketInfoMap)) {
            return null;
        }

        List<String> markets = getMarkets();
        if (!CollectionUtils.isCollectionNotEmpty(markets)) {
            return null;
        }

        List<String> sellAssetMarkets = new ArrayList<>();
        for (int i = 0; i < markets.size(); i++) {
            String market = markets.get(i);
            MarketInfoItem marketInfoItem = marketInfoMap.get(market);
            if (marketInfoItem == null) {
                continue;
            }
            if (sellAsset.equals(marketInfoItem.getSellAssetType())) {
                sellAssetMarkets.add(market);
            }
        }
        return sellAssetMarkets;
    }

    /**
     * Reads the separate offline map, so an offline market is not found through getMarketInfo.
     */
    public static MarketInfoItem getOfflineMarketInfo(String market) {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        HashMap<String, MarketInfoItem> offlineMarketInfoMap = marketConfig.getOfflineMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(offlineMarketInfoMap)) {
            return null;
        }
        MarketInfoItem marketInfoItem = offlineMarketInfoMap.get(market);
        if (marketInfoItem == null) {
            return null;
        }
        return new MarketInfoItem(marketInfoItem);
    }

    /**
     * Example: a priceRate of "0.05" gives 5.0. An unknown market gives 0.0.
     */
    public static double getPriceRatePercent(String market) {
        MarketInfoItem marketInfoItem = getMarketInfo(market);
        if (marketInfoItem == null) {
            return 0.0;
        }

        String priceRateStr = marketInfoItem.getPriceRate();
        BigDecimal ratePercent = DecimalUtils.multiply(priceRateStr, "100");
        return ratePercent.doubleValue();
    }

    public static List<String> getUsdTradingAreaItems() {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        Map<String, List<String>> markets = marketConfig.getTradingAreaItem();
        // A missing map and a missing fixed key both return null. Otherwise the result is a copy
        // of that key's list.
        if (!CollectionUtils.isMapNotEmpty(markets) || markets.get("USD\u24c8") == null) {
            return null;
        }
        return new ArrayList<>(markets.get("USD\u24c8"));
    }

    public static List<String> getTradingAreas() {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return null;
        }
        List<String> markets = new ArrayList<>(marketConfig.getTradingArea());
        return markets;
    }

    /**
     * Checks presence in the config's own map without copying the item.
     */
    public static boolean hasMarketInfo(String name) {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return false;
        }
        LinkedHashMap<String, MarketInfoItem> map = marketConfig.getMarketInfo();
        if (!CollectionUtils.isMapNotEmpty(map)) {
            return false;
        }
        MarketInfoItem item = map.get(name);
        if (item != null) {
            return true;
        }
        return false;
    }

    /**
     * A null item returns false. The list loads lazily, as in getAmmMarketInfoList, and matching
     * is on the item's market name.
     */
    public static boolean isAmmMarket(MarketInfoItem item) {
        if (item == null) {
            return false;
        }
        if (ammMarketList == null) {
            String ammMarketListStr = MmkvUtils.getString("amm_market_list", "[]");
            ammMarketList = new Gson().fromJson(ammMarketListStr, List.class);
        }
        return ammMarketList.contains(item.getMarket());
    }

    public static boolean isBidding(MarketInfoItem item) {
        // item must be non-null. The status must equal "bidding", and server time must fall in the
        // half-open window [startTime, biddingEndTime). Example: with start 100 and end 200, time
        // 100 counts but 200 does not.
        if (!"bidding".equals(item.getStatus())) {
            return false;
        }
        return item.getStartTime() <= DateUtils.currentServerTime()
                && DateUtils.currentServerTime() < item.getBiddingEndTime();
    }

    public static MarketConfig getMarketConfig() {
        // Once loaded, the config is reused until setMarketConfig replaces it.
        if (marketConfig != null) {
            return marketConfig;
        }

        // falls back to the bundled asset when nothing is cached
        String cache = MmkvUtils.getString("exchange_market_info", "");
        String marketInfoStr = !StringUtils.isNullString(cache) ? cache :
                AssetFileReader.readAssetFile(AppContextHolder.getContext(), "market.json");
        // If parsing yields null, the next call reads storage again.
        marketConfig = new Gson().fromJson(marketInfoStr, MarketConfig.class);
        return marketConfig;
    }

    /**
     * Replaces the in-memory list and persists it under the key the lazy loaders read.
     */
    public static void setAmmMarketList(List<String> ammMarketList) {
        MarketInfoUtils.ammMarketList = ammMarketList;
        String ammMarketListStr = new Gson().toJson(ammMarketList);
        MmkvUtils.putString("amm_market_list", ammMarketListStr);
    }

    public static void setMarketConfig(MarketConfig marketConfig) {
        // A null config is ignored and leaves both the cache and storage unchanged.
        if (marketConfig == null) {
            return;
        }
        MarketInfoUtils.marketConfig = marketConfig;

        String marketInfoJsonStr = new Gson().toJson(marketConfig);
        MmkvUtils.putString("exchange_market_info", marketInfoJsonStr);
    }

    /**
     * The list is only persisted; this class neither caches it nor reads the key back.
     */
    public static void setRankingMarketBlackList(List<String> list) {
        String rankingBlackListSrt = new Gson().toJson(list);
        MmkvUtils.putString("ranking_market_black_list", rankingBlackListSrt);
    }
}
