/*
 * Keeps two lists of recommended perpetual market names, forward and inverse, in static fields
 * backed by MMKV JSON under separate keys. Each getter loads its list from storage on first use
 * and then reuses it. The setters replace the field and persist it. The recommend-collection
 * methods turn each stored name into a stock/money item through PerpetualMarketUtils, keeping list
 * order.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.marketinfo.RecommendCollectionItem;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PerpetualRecommendMarketCache {
    /**
     * Null means not loaded yet or nothing stored; in the latter case every call goes back to
     * storage.
     */
    private static List<String> forwardMarketList;
    private static List<String> inverseMarketList;

    public static List<RecommendCollectionItem> getForwardRecommendCollections() {
        List<RecommendCollectionItem> recommendCollections = new ArrayList<>();
        List<String> marketList = getForwardMarketList();
        forwardMarketList = marketList;
        // When nothing is stored, or the list is empty, the result is an empty list, never null.
        if (!CollectionUtils.isCollectionNotEmpty(marketList)) {
            return recommendCollections;
        }

        for (int i = 0; i < forwardMarketList.size(); i++) {
            final String market = forwardMarketList.get(i);
            final PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(market);
            // Names with no known market are skipped, so the result can be shorter than the stored
            // list.
            if (marketInfo != null) {
                recommendCollections.add(new RecommendCollectionItem(marketInfo.getStock(), marketInfo.getMoney()));
            }
        }

        return recommendCollections;
    }

    public static List<RecommendCollectionItem> getInverseRecommendCollections() {
        List<RecommendCollectionItem> recommendCollections = new ArrayList<>();
        List<String> marketList = getInverseMarketList();
        inverseMarketList = marketList;
        // Same empty-list result as the forward case.
        if (!CollectionUtils.isCollectionNotEmpty(marketList)) {
            return recommendCollections;
        }

        for (int i = 0; i < inverseMarketList.size(); i++) {
            final String market = inverseMarketList.get(i);
            final PerpetualMarketInfo marketInfo = PerpetualMarketUtils.getMarketByName(market);
            // Unknown inverse names are dropped the same way.
            if (marketInfo != null) {
                recommendCollections.add(new RecommendCollectionItem(marketInfo.getStock(), marketInfo.getMoney()));
            }
        }

        return recommendCollections;
    }

    public static List<String> getForwardMarketList() {
        if (null != forwardMarketList) {
            return forwardMarketList;
        }

        // The empty default makes Gson return null, so a never-saved list comes back as null here.
        final String marketListCachedData = MmkvUtils.getString("perpetual_forward_contract_recommend_market_list", "");
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        // The assignment yields the parsed list, so it is cached and returned in one step.
        return forwardMarketList = new Gson().fromJson(marketListCachedData, type);
    }

    public static List<String> getInverseMarketList() {
        if (null != inverseMarketList) {
            return inverseMarketList;
        }

        final String marketListCachedData = MmkvUtils.getString("perpetual_inverse_contract_recommend_market_list", "");
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        return inverseMarketList = new Gson().fromJson(marketListCachedData, type);
    }

    public static void setForwardMarketList(List<String> marketList) {
        // Null is ignored and the previous list stays; an empty list is stored and reads back as
        // empty.
        if (marketList == null) {
            return;
        }
        forwardMarketList = marketList;
        MmkvUtils.putString("perpetual_forward_contract_recommend_market_list",
                new Gson().toJson(forwardMarketList));
    }

    public static void setInverseMarketList(List<String> marketList) {
        // Same null rule as the forward setter.
        if (marketList == null) {
            return;
        }
        inverseMarketList = marketList;
        MmkvUtils.putString("perpetual_inverse_contract_recommend_market_list",
                new Gson().toJson(inverseMarketList));
    }
}
