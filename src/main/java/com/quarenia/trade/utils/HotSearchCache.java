/*
 * Keeps two hot-search market lists, one for exchange and one for perpetual markets, in static
 * fields loaded lazily from MMKV JSON and rewritten whole by each setter.
 */
package com.quarenia.trade.utils;

import com.google.gson.Gson;

import java.util.List;

public class HotSearchCache {

    private static List<String> exchangeMarkets;
    private static List<String> perpetualMarkets;

    public static List<String> getExchangeMarkets() {
        if (exchangeMarkets != null) {
            return exchangeMarkets;
        }
        String marketInfoStr = MmkvUtils.getString("hot_search_exchange_market_list", "[]");
        // Parsed with the raw List type, so the elements are whatever Gson makes of the JSON
        // values; the default "[]" gives an empty list.
        exchangeMarkets = new Gson().fromJson(marketInfoStr, List.class);
        return exchangeMarkets;
    }

    public static List<String> getPerpetualMarkets() {
        if (perpetualMarkets != null) {
            return perpetualMarkets;
        }
        String marketInfoStr = MmkvUtils.getString("hot_search_perpetual_market_list", "[]");
        perpetualMarkets = new Gson().fromJson(marketInfoStr, List.class);
        return perpetualMarkets;
    }

    public static void setExchangeMarkets(List<String> exchangeMarkets) {
        // Unlike the other caches, there is no null check here: a null list is cached and stored
        // as JSON null.
        HotSearchCache.exchangeMarkets = exchangeMarkets;
        MmkvUtils.putString("hot_search_exchange_market_list", new Gson().toJson(exchangeMarkets));
    }

    public static void setPerpetualMarkets(List<String> perpetualMarkets) {
        HotSearchCache.perpetualMarkets = perpetualMarkets;
        MmkvUtils.putString("hot_search_perpetual_market_list", new Gson().toJson(perpetualMarkets));
    }
}
