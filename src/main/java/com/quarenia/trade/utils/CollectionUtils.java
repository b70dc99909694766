/*
 * Null-tolerant emptiness checks for Gson arrays, collections, maps and object arrays; each
 * returns true only for a non-null container holding at least one element, so null and empty both
 * give false.
 */
package com.quarenia.trade.utils;

import com.google.gson.JsonArray;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    public static boolean isJsonArrayNotEmpty(JsonArray jsonArray) {
        return jsonArray != null && jsonArray.size() > 0;
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        return collection != null && collection.size() > 0;
    }

    public static boolean isMapNotEmpty(Map map) {
        return map != null && map.size() > 0;
    }

    public static boolean isArrayNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }
}
