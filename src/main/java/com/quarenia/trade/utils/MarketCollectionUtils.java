/*
 * Holds the user's favourite markets in one static list that is loaded lazily from MMKV. The
 * storage key is per-user ("collection" plus the user id) when UserSession has a token, and
 * "local_collection" otherwise. Add, remove and replace operate on the in-memory list, then
 * saveCollectionList writes the whole list back as JSON under the key chosen by the token state at
 * save time and posts UpdateCollectionListEvent. Entries are matched by market type string.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quarenia.trade.event.quotation.UpdateCollectionListEvent;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MarketCollectionUtils {
    /**
     * Null means not loaded yet; each accessor loads it through getCollectionList before use.
     */
    public static List<CollectMarketInfoItem> collectionList;

    /**
     * Duplicates are not checked, so adding the same market type twice stores two entries, and
     * removeCollection later removes only the first.
     */
    public static void addCollection(Context context, CollectMarketInfoItem collection) {
        if (collectionList == null) {
            getCollectionList(context, false);
        }
        collectionList.add(collection);
        saveCollectionList(context);
    }

    public static void addAllCollections(Context context, List<CollectMarketInfoItem> collections) {
        if (collectionList == null) {
            getCollectionList(context, false);
        }
        collectionList.addAll(collections);
        saveCollectionList(context);
    }

    @Nullable
    public static CollectMarketInfoItem getCollectionByMarket(Context context, String marketType) {
        if (collectionList == null) {
            collectionList = getCollectionList(context, false);
        }
        for (int i = 0; i < collectionList.size(); i++) {
            String currentMarketType = collectionList.get(i).getMarketType();
            if (currentMarketType.equals(marketType)) {
                return collectionList.get(i);
            }
        }
        return null;
    }

    /**
     * Passing true forces a reload from storage even when the list is already in memory, which
     * re-reads the key for the current token state.
     */
    public static List<CollectMarketInfoItem> getCollectionList(Context context, boolean requestNeedLogin) {
        if (collectionList == null || requestNeedLogin) {
            collectionList = UserSession.hasToken(context) ? loadUserCollection() : loadLocalCollection();
        }
        return collectionList;
    }

    private static List<CollectMarketInfoItem> loadLocalCollection() {
        List<CollectMarketInfoItem> list = new ArrayList<>();
        String json = MmkvUtils.getString("local_collection", "");
        // Empty, null or literal "null" stored text yields an empty list rather than calling Gson.
        if (StringUtils.isNullString(json)) {
            return list;
        }
        Type type = new TypeToken<List<CollectMarketInfoItem>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    private static List<CollectMarketInfoItem> loadUserCollection() {
        List<CollectMarketInfoItem> list = new ArrayList<>();
        // For a user id of 42 the key is "collection42".
        String json = MmkvUtils.getString("collection" + UserSession.getUserId(), "");
        if (StringUtils.isNullString(json)) {
            return list;
        }
        Type type = new TypeToken<List<CollectMarketInfoItem>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static boolean isCollected(Context context, String marketType) {
        if (collectionList == null) {
            collectionList = getCollectionList(context, false);
        }
        for (int i = 0; i < collectionList.size(); i++) {
            CollectMarketInfoItem collection = collectionList.get(i);
            if (collection.getMarketType().equals(marketType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first entry whose market type equals the given item's; when none matches,
     * nothing is saved and no event is posted.
     */
    public static void removeCollection(Context context, CollectMarketInfoItem collection) {
        if (collectionList == null) {
            getCollectionList(context, false);
        }
        int index = -1;
        String marketType = collection.getMarketType();
        for (int i = 0; i < collectionList.size(); i++) {
            String currenMarketType = collectionList.get(i).getMarketType();
            if (currenMarketType.equals(marketType)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            collectionList.remove(index);
            saveCollectionList(context);
        }
    }

    /**
     * Adopts the caller's list object itself as the shared list, so later changes the caller makes
     * to it show up here. A null argument becomes an empty list and is saved as "[]".
     */
    public static void setCollectionList(Context context, List<CollectMarketInfoItem> collections) {
        if (collections == null) {
            collectionList = new ArrayList<>();
        } else {
            collectionList = collections;
        }
        saveCollectionList(context);
    }

    /**
     * The key is chosen now, not at load time, so a list loaded before a token appeared is written
     * under the user key.
     */
    private static void saveCollectionList(Context context) {
        LogUtils.debug("collection", "CollectionList change, save new collectionList.");
        if (UserSession.hasToken(context)) {
            saveUserCollection(context, collectionList);
        } else {
            saveLocalCollection(collectionList);
        }
        // Posted after every save so that observers can refresh their favourite lists.
        EventBus.getDefault().post(new UpdateCollectionListEvent());
    }

    private static void saveLocalCollection(List<CollectMarketInfoItem> collections) {
        if (collections == null) {
            return;
        }
        String json = new Gson().toJson(collections);
        MmkvUtils.putString("local_collection", json);
    }

    private static void saveUserCollection(Context context, List<CollectMarketInfoItem> collections) {
        if (collections == null) {
            return;
        }
        String json = new Gson().toJson(collections);
        MmkvUtils.putString("collection" + UserSession.getUserId(), json);
    }
}
