/*
 * Helpers for market screens: how many decimal places a price can show, how many integer digits a
 * number has, a row-height formula, the largest second column in a list of string rows, and a
 * per-market merge setting. The merge setting is kept in MMKV as one JSON map for perpetual
 * markets and one for spot markets, and each put reads the whole map, changes one entry and writes
 * it back.
 */
package com.quarenia.trade.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class MarketUtils {
    // Decimal places left once the integer part is placed within ten characters.
    public static int getPrecision(String priceString) {
        // Null or empty input gives -1, which is distinct from the 0 returned for a price with no
        // decimal places left.
        if (StringUtils.isNullString(priceString)) {
            return -1;
        }

        StringBuilder stringBuilder = new StringBuilder(priceString);
        int positionDot = stringBuilder.indexOf(".");
        int orderMaxPricePrecision = 0;
        if (positionDot > -1) {
            // When the text is ten characters or shorter this test is false, so only a longer
            // string can stop here, and only when its dot is at index ten or later.
            if (stringBuilder.length() > 10 ? positionDot >= 10 : stringBuilder.length() > 10) {
                return orderMaxPricePrecision;
            }
        } else {
            // Without a dot the whole text is the integer part, and nine or more characters leave
            // no decimals.
            if (stringBuilder.length() >= 9) {
                return orderMaxPricePrecision;
            } else {
                positionDot = stringBuilder.length();
            }
        }

        // Each character before the dot, a minus sign included, uses one of the ten slots and the
        // dot uses one more: "123.45" gives 10 - 3 - 1 = 6, and "1234" gives 5.
        orderMaxPricePrecision = 10 - positionDot - 1;
        return orderMaxPricePrecision;
    }

    public static int getRowHeight(int rowNum) {
        // Three rows give 3 * 24 + 4 = 76.
        return rowNum * 24 + 4;
    }

    public static String getMaxValue(List<String[]> datas, int n) {
        // A null or empty list gives "", and so does an n of zero or less, because the loop then
        // never runs.
        if (!CollectionUtils.isCollectionNotEmpty(datas)) {
            return "";
        }
        if (datas.size() < n) {
            n = datas.size();
        }
        String maxValue = "";
        for (int i = 0; i < n; i++) {
            String[] data = datas.get(i);
            if (data == null) {
                continue;
            }

            if (StringUtils.isNullString(maxValue)) {
                // Column 1 of each row holds the compared value; the first usable row seeds the
                // maximum, and an empty seed is replaced by the next row.
                maxValue = data[1];
            } else {
                // Only a strictly larger value replaces the maximum, so a tie keeps the earlier
                // row.
                int compare = DecimalUtils.compareStrings(maxValue, data[1]);
                if (compare < 0) {
                    maxValue = data[1];
                }
            }
        }

        return maxValue;
    }

    public static String getPerpetualMarketMerge(String market) {
        String mergeMapStr = MmkvUtils.getString("perpetual_market_merge", "{}");
        Gson gson = new Gson();
        Map<String, String> mergeMap = gson.fromJson(mergeMapStr, new TypeToken<Map<String, String>>() {
        }.getType());
        // A market with no entry gives null.
        return mergeMap.get(market);
    }

    public static String getSpotMarketMerge(String market) {
        String mergeMapStr = MmkvUtils.getString("spot_market_merge", "{}");
        Gson gson = new Gson();
        Map<String, String> mergeMap = gson.fromJson(mergeMapStr, new TypeToken<Map<String, String>>() {
        }.getType());
        return mergeMap.get(market);
    }

    public static void putPerpetualMarketMerge(String market, String unit) {
        String mergeMapStr = MmkvUtils.getString("perpetual_market_merge", "{}");
        Gson gson = new Gson();
        Map<String, String> mergeMap = gson.fromJson(mergeMapStr, new TypeToken<Map<String, String>>() {
        }.getType());
        // Putting a market again replaces its earlier unit.
        mergeMap.put(market, unit);
        MmkvUtils.putString("perpetual_market_merge", new Gson().toJson(mergeMap));
    }

    public static void putSpotMarketMerge(String market, String unit) {
        String mergeMapStr = MmkvUtils.getString("spot_market_merge", "{}");
        Gson gson = new Gson();
        Map<String, String> mergeMap = gson.fromJson(mergeMapStr, new TypeToken<Map<String, String>>() {
        }.getType());
        mergeMap.put(market, unit);
        MmkvUtils.putString("spot_market_merge", new Gson().toJson(mergeMap));
    }

    /**
     * Digits before the dot, sign left out; empty or unparsable text counts as one digit ("0").
     */
    public static int getIntegerDigits(String number) {
        if (StringUtils.isNullString(number)) {
            return 1;
        }
        String plain = DecimalUtils.toPlainDecimal(number);
        if (plain.startsWith("-")) {
            plain = plain.substring(1);
        }
        int dot = plain.indexOf(".");
        // After the sign is dropped, "123.45" gives 3, ".5" gives 1 rather than 0, and "42", which
        // has no dot, gives its length of 2.
        return dot >= 0 ? Math.max(dot, 1) : plain.length();
    }
}
