/*
 * Converts amounts between assets and fiat currencies using two rate maps whose keys and values
 * are both strings. Each map is cached in a static field, loaded lazily from MMKV as JSON, and
 * replaced by its setter, which also writes it back to storage. Every rate lookup returns "0" when
 * a map, key or rate is missing or the divisor rate is zero. Conversions built on these lookups
 * therefore give zero instead of failing.
 */
package com.quarenia.trade.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 汇率工具类
 */
public class ExchangeRateUtils {

    private static HashMap<String, String> fiatRateMap, assetRateMap;

    public static String convertAmount(String amount, String baseAsset, String quoteAsset) {
        // Multiplies the amount by the asset/fiat cross rate. For example, amount "3" with a cross
        // rate of 0.5 gives 1.5, and a missing rate makes the cross rate "0", so the result is
        // zero.
        String crossRate = getCrossRate(baseAsset, quoteAsset);
        return DecimalUtils.multiply(amount, crossRate).toPlainString();
    }

    /**
     * 用法币汇率的倒数换算金额
     */
    public static String convertToFiatValue(String amount, String fiatSymbol) {
        // A fiat rate of "4" gives an inverse of 0.25, so an amount of "100" converts to a value
        // of 25.
        String fiatRate = getFiatRateInverse(fiatSymbol);
        return DecimalUtils.multiply(amount, fiatRate).toPlainString();
    }

    public static String getAssetRate(String asset, String fiat) {
        HashMap<String, String> map = getAssetRateMap();
        if (!CollectionUtils.isMapNotEmpty(map)) {
            return "0";
        }
        // Both keys are looked up in the asset-rate map here, whereas getCrossRate reads the fiat
        // key from the fiat-rate map.
        if (!map.containsKey(asset) || !map.containsKey(fiat)) {
            return "0";
        }
        String assetRate = map.get(asset);
        String fiatRate = map.get(fiat);
        if (StringUtils.isNullString(assetRate) || StringUtils.isNullString(fiatRate)) {
            return "0";
        }
        if (DecimalUtils.signumString(fiatRate) == 0) {
            return "0";
        }
        // Divides the asset rate by the other rate at 16 decimal places; an asset rate of "2" over
        // a rate of "4" gives 0.5 before trimming.
        BigDecimal crossRate = DecimalUtils.divideScale(assetRate, fiatRate, 16);
        return DecimalUtils.trimToDecimals(crossRate.toPlainString(), 16);
    }

    public static String getCrossRate(String asset, String fiat) {
        HashMap<String, String> assetRateMap = getAssetRateMap();
        HashMap<String, String> fiatRateMap = getFiatRateMap();
        if (!CollectionUtils.isMapNotEmpty(assetRateMap) || !CollectionUtils.isMapNotEmpty(fiatRateMap)) {
            return "0";
        }
        // The asset symbol must be a key of the asset map and the fiat symbol a key of the fiat
        // map; an absent symbol on either side gives "0".
        if (!assetRateMap.containsKey(asset) || !fiatRateMap.containsKey(fiat)) {
            return "0";
        }
        String assetRate = assetRateMap.get(asset);
        String fiatRate = fiatRateMap.get(fiat);
        if (StringUtils.isNullString(assetRate) || StringUtils.isNullString(fiatRate)) {
            return "0";
        }
        // Guards the division below against a zero divisor rate by returning "0" first.
        if (DecimalUtils.signumString(fiatRate) == 0) {
            return "0";
        }
        BigDecimal crossRate = DecimalUtils.divideScale(assetRate, fiatRate, 16);
        return DecimalUtils.trimToDecimals(crossRate.toPlainString(), 16);
    }

    public static String getFiatRate(String fiat) {
        HashMap<String, String> map = getFiatRateMap();
        if (!CollectionUtils.isMapNotEmpty(map)) {
            return "0";
        }
        // Returns the stored rate string unchanged, with no parsing or rounding, and returns "0"
        // when there is no entry.
        String rate = map.get(fiat);
        if (StringUtils.isNullString(rate)) {
            return "0";
        } else {
            return rate;
        }
    }

    public static String getFiatRateInverse(String fiat) {
        HashMap<String, String> map = getFiatRateMap();
        if (!CollectionUtils.isMapNotEmpty(map)) {
            return "0";
        }
        String rate = map.get(fiat);
        if (StringUtils.isNullString(rate)) {
            return "0";
        }
        if (DecimalUtils.signumString(rate) == 0) {
            return "0";
        }
        // Uses a scale of 8, so the inverse is coarser than the 16-place cross rates computed
        // above.
        return DecimalUtils.divideScale("1", rate, 8).toPlainString();
    }

    public static HashMap<String, String> getAssetRateMap() {
        // After the first successful load, the cached map is returned without rereading storage,
        // so only setAssetRateMap changes it from then on.
        if (assetRateMap != null) {
            return assetRateMap;
        }
        String mapStr = MmkvUtils.getString("asset_exchange_rate", "");
        Type type = new TypeToken<HashMap<String, String>>() {

        }.getType();
        // With nothing stored, the string is empty; if parsing yields no map, the field stays null
        // and the next call reads storage again.
        assetRateMap = new Gson().fromJson(mapStr, type);
        return assetRateMap;
    }

    public static HashMap<String, String> getFiatRateMap() {
        if (fiatRateMap != null) {
            return fiatRateMap;
        }
        String mapStr = MmkvUtils.getString("fiat_exchange_rate", "");
        Type type = new TypeToken<HashMap<String, String>>() {

        }.getType();
        fiatRateMap = new Gson().fromJson(mapStr, type);
        return fiatRateMap;
    }

    public static void setAssetRateMap(HashMap<String, String> map) {
        // A null map is ignored, so the previous cache and the stored value both stay in place.
        if (map == null) {
            return;
        }
        assetRateMap = map;
        Gson gson = new Gson();
        // Persisting the map as JSON lets getAssetRateMap rebuild it in a later process, after the
        // static field has been lost.
        MmkvUtils.putString("asset_exchange_rate", gson.toJson(assetRateMap));
    }

    public static void setFiatRateMap(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        fiatRateMap = map;
        Gson gson = new Gson();
        // Written under its own key, separate from the asset rates, so the two maps load
        // independently.
        MmkvUtils.putString("fiat_exchange_rate", gson.toJson(fiatRateMap));
    }
}
