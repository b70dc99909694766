/*
 * Serves recommended markets in pages of three, plus a list of their sell and buy asset pairs,
 * from a list of market ids saved in MMKV. Ids become MarketInfoItem objects through
 * MarketInfoUtils the first time a page or the pair list is requested. getPageCount clears that
 * resolved cache, so the next request rebuilds it from the current ids.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.model.marketinfo.RecommendCollectionItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RecommendMarketCache {

    private static List<MarketInfoItem> marketItemCache;
    private static List<String> marketIds;

    public static List<MarketInfoItem> getRecommendMarketPage(int page) {
        List<MarketInfoItem> marketList = new ArrayList<>();
        // Reads the field directly, so this returns an empty list until getPageCount, getMarketIds
        // or setMarketIds has filled marketIds.
        if (!CollectionUtils.isCollectionNotEmpty(marketIds)) {
            return marketList;
        }
        if (marketItemCache == null || marketItemCache.isEmpty()) {
            marketItemCache = new ArrayList<>();
            List<String> map = new ArrayList<>(marketIds);
            for (int i = 0; i < map.size(); ++i) {
                MarketInfoItem item = MarketInfoUtils.getMarketInfo(map.get(i));
                // Ids without market info are dropped, so the cache can be shorter than marketIds
                // and the last counted pages can come back short or empty.
                if (item != null)
                    marketItemCache.add(item);
            }
        }
        // Pages start at 0: page 1 covers indexes 3 to 5, and indexes past the end of the cache
        // are skipped.
        int start = 3 * page;
        int end = start + 3;
        for (int i = start; i < end; ++i) {
            if (i < marketItemCache.size()) {
                marketList.add(marketItemCache.get(i));
            }
        }
        return marketList;
    }

    public static int getPageCount() {
        marketItemCache = null;
        if (marketIds == null)
            marketIds = getMarketIds();
        if (!CollectionUtils.isCollectionNotEmpty(marketIds))
            return 0;
        int size = marketIds.size();
        // Rounds up: 7 ids give 7 / 3 = 2 with remainder 1, so 3 pages.
        int remainder = size % 3;
        int count = size / 3;
        if (remainder == 0) {
            return count;
        } else {
            return count + 1;
        }
    }

    public static List<String> getMarketIds() {
        if (marketIds != null) {
            return marketIds;
        }
        // With the empty default, Gson returns null, so while nothing is saved marketIds stays
        // null and is read from storage again on the next call.
        String marketInfoStr = MmkvUtils.getString("recommend_market_list_v2", "");
        TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
        };
        marketIds = new Gson().fromJson(marketInfoStr, typeToken.getType());
        return marketIds;
    }

    public static void setMarketIds(List<String> marketIds) {
        if (marketIds == null)
            return;
        RecommendMarketCache.marketIds = marketIds;
        MmkvUtils.putString("recommend_market_list_v2", new Gson().toJson(RecommendMarketCache.marketIds));
    }

    public static List<RecommendCollectionItem> getRecommendCollections() {
        List<RecommendCollectionItem> items = new ArrayList<>();
        if (!CollectionUtils.isCollectionNotEmpty(marketIds)) {
            return items;
        }
        if (marketItemCache == null || marketItemCache.isEmpty()) {
            marketItemCache = new ArrayList<>();
            for (int i = 0; i < marketIds.size(); ++i) {
                MarketInfoItem item = MarketInfoUtils.getMarketInfo(marketIds.get(i));
                if (item != null)
                    marketItemCache.add(item);
            }
        }
        for (int i = 0; i < marketItemCache.size(); ++i) {
            MarketInfoItem item = marketItemCache.get(i);
            // Keeps only the two asset types, in the same order as the resolved markets.
            RecommendCollectionItem collectionItem = new RecommendCollectionItem(item.getSellAssetType(), item.getBuyAssetType());
            items.add(collectionItem);
        }
        return items;
    }
}
