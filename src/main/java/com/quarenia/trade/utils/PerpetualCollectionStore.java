/*
 * Keeps two watch lists of perpetual markets, one for forward contracts and one for inverse
 * contracts, cached in static fields and persisted as JSON in MMKV. Each list is loaded lazily on
 * first use. Every add, remove or set changes the cached list, writes the whole list to the store
 * chosen by the login state at that moment, and posts an UpdatePerpetualCollectionListEvent on the
 * default EventBus. Entries are matched by their market type string.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import com.quarenia.trade.event.perpetual.UpdatePerpetualCollectionListEvent;
import com.quarenia.trade.model.marketinfo.CollectMarketInfoItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PerpetualCollectionStore {
    /**
     * Null until the first load; each public method here fills it before using it.
     */
    public static List<CollectMarketInfoItem> forwardCollection;
    public static List<CollectMarketInfoItem> inverseCollection;

    public static void addForward(Context context, CollectMarketInfoItem item) {
        if (forwardCollection == null) {
            // loadForward assigns the static field itself, so its return value is not needed here.
            // Nothing checks for an existing entry, so a caller that skips containsForward can
            // store the same market twice.
            loadForward(context, false);
        }

        forwardCollection.add(item);
        saveForward(context);
    }

    public static void addInverse(Context context, CollectMarketInfoItem item) {
        if (inverseCollection == null) {
            loadInverse(context, false);
        }

        inverseCollection.add(item);
        saveInverse(context);
    }

    public static void addAllForward(Context context, List<CollectMarketInfoItem> items) {
        if (forwardCollection == null) {
            loadForward(context, false);
        }

        // Items are appended as given, with no duplicate check against the entries already held.
        forwardCollection.addAll(items);
        saveForward(context);
    }

    public static void addAllInverse(Context context, List<CollectMarketInfoItem> items) {
        if (inverseCollection == null) {
            loadInverse(context, false);
        }

        inverseCollection.addAll(items);
        saveInverse(context);
    }

    public static CollectMarketInfoItem findForward(Context context, String searchMarket) {
        if (forwardCollection == null) {
            forwardCollection = loadForward(context, false);
        }

        for (int i = 0; i < forwardCollection.size(); i++) {
            // Returns the first entry whose market type equals the search text, or null when none
            // does.
            if (forwardCollection.get(i).getMarketType().equals(searchMarket)) {
                return forwardCollection.get(i);
            }
        }

        return null;
    }

    // Signed-in users keep a per-user collection, others a local one.
    public static List<CollectMarketInfoItem> loadForward(Context context, boolean isForced) {
        // Only a null cache or isForced triggers a read, so a list loaded before a login change
        // stays cached until a caller passes true to reload from the store that matches the
        // current session.
        if (forwardCollection == null || isForced) {
            if (UserSession.hasToken(context)) {
                forwardCollection = readOnlineForward();
            } else {
                forwardCollection = readLocalForward();
            }
        }

        return forwardCollection;
    }

    public static CollectMarketInfoItem findInverse(Context context, String searchMarket) {
        if (inverseCollection == null) {
            inverseCollection = loadInverse(context, false);
        }

        for (int i = 0; i < inverseCollection.size(); i++) {
            if (inverseCollection.get(i).getMarketType().equals(searchMarket)) {
                return inverseCollection.get(i);
            }
        }

        return null;
    }

    public static List<CollectMarketInfoItem> loadInverse(Context context, boolean isForced) {
        // Mirrors loadForward for the inverse list, which uses its own storage keys.
        if (inverseCollection == null || isForced) {
            if (UserSession.hasToken(context)) {
                inverseCollection = readOnlineInverse();
            } else {
                inverseCollection = readLocalInverse();
            }
        }
        return inverseCollection;
    }

    private static List<CollectMarketInfoItem> readLocalForward() {
        // An absent or empty stored string yields a new empty list instead of a parse.
        List<CollectMarketInfoItem> items = new ArrayList<>();
        String str = MmkvUtils.getString("perpetual_local_forward_contract_collection", "");
        if (!StringUtils.isNullString(str)) {
            Gson gson = new Gson();
            items = gson.fromJson(str, new TypeToken<List<CollectMarketInfoItem>>() {
            }.getType());
        }

        return items;
    }

    private static List<CollectMarketInfoItem> readLocalInverse() {
        List<CollectMarketInfoItem> items = new ArrayList<>();
        String str = MmkvUtils.getString("perpetual_local_inverse_contract_collection", "");
        if (!StringUtils.isNullString(str)) {
            Gson gson = new Gson();
            items = gson.fromJson(str, new TypeToken<List<CollectMarketInfoItem>>() {
            }.getType());
        }

        return items;
    }

    private static List<CollectMarketInfoItem> readOnlineForward() {
        List<CollectMarketInfoItem> items = new ArrayList<>();
        // Appending the user id gives each signed-in user a separate stored list.
        String str = MmkvUtils.getString("perpetual_online_forward_contract_collection" + UserSession.getUserId(), "");
        if (!StringUtils.isNullString(str)) {
            Gson gson = new Gson();
            items = gson.fromJson(str, new TypeToken<List<CollectMarketInfoItem>>() {
            }.getType());
        }

        return items;
    }

    private static List<CollectMarketInfoItem> readOnlineInverse() {
        List<CollectMarketInfoItem> items = new ArrayList<>();
        String str = MmkvUtils.getString("perpetual_online_inverse_contract_collection" + UserSession.getUserId(), "");
        if (!StringUtils.isNullString(str)) {
            Gson gson = new Gson();
            items = gson.fromJson(str, new TypeToken<List<CollectMarketInfoItem>>() {
            }.getType());
        }

        return items;
    }

    public static boolean containsForward(Context context, String searchMarket) {
        if (forwardCollection == null) {
            forwardCollection = PerpetualCollectionStore.loadForward(context, false);
        }

        for (int i = 0; i < forwardCollection.size(); i++) {
            if (forwardCollection.get(i).getMarketType().equals(searchMarket)) {
                return true;
            }
        }

        return false;
    }

    public static boolean containsInverse(Context context, String searchMarket) {
        if (inverseCollection == null) {
            // Uses the same lookup as findInverse but reports only whether a match exists.
            inverseCollection = PerpetualCollectionStore.loadInverse(context, false);
        }

        for (int i = 0; i < inverseCollection.size(); i++) {
            if (inverseCollection.get(i).getMarketType().equals(searchMarket)) {
                return true;
            }
        }

        return false;
    }

    public static void removeForward(Context context, CollectMarketInfoItem item) {
        if (forwardCollection == null) {
            PerpetualCollectionStore.loadForward(context, false);
        }

        int deleteIndex = -1;
        // Removal matches by market type, not by object identity, and only the first match is
        // dropped.
        String delMarket = item.getMarketType();
        for (int i = 0; i < forwardCollection.size(); i++) {
            if (forwardCollection.get(i).getMarketType().equals(delMarket)) {
                deleteIndex = i;
                break;
            }
        }

        // Nothing is written and no event is posted when the market was not in the list.
        if (deleteIndex != -1) {
            forwardCollection.remove(deleteIndex);
            saveForward(context);
        }
    }

    public static void removeInverse(Context context, CollectMarketInfoItem item) {
        if (inverseCollection == null) {
            loadInverse(context, false);
        }

        int deleteIndex = -1;
        String delMarket = item.getMarketType();
        for (int i = 0; i < inverseCollection.size(); i++) {
            if (inverseCollection.get(i).getMarketType().equals(delMarket)) {
                deleteIndex = i;
                break;
            }
        }

        if (deleteIndex != -1) {
            inverseCollection.remove(deleteIndex);
            saveInverse(context);
        }
    }

    public static void setForward(Context context, List<CollectMarketInfoItem> collectedMarketList) {
        // The given list becomes the cache itself, with no copy, so later changes the caller makes
        // to it show up here and in the next save; null is stored as an empty list.
        forwardCollection = collectedMarketList == null ? new ArrayList<>() : collectedMarketList;
        saveForward(context);
    }

    private static void saveForward(Context context) {
        // The destination is chosen at save time, so a list loaded before sign-in is written to
        // the per-user key if the user has signed in since.
        if (UserSession.hasToken(context)) {
            saveOnlineForward(forwardCollection);
        } else {
            saveLocalForward(forwardCollection);
        }

        // The event is posted only after the write, so a listener that reads the store finds the
        // new list.
        EventBus.getDefault().post(new UpdatePerpetualCollectionListEvent());
    }

    public static void setInverse(Context context, List<CollectMarketInfoItem> collectedMarketList) {
        inverseCollection = collectedMarketList == null ? new ArrayList<>() : collectedMarketList;
        saveInverse(context);
    }

    private static void saveInverse(Context context) {
        if (UserSession.hasToken(context)) {
            saveOnlineInverse(inverseCollection);
        } else {
            saveLocalInverse(inverseCollection);
        }

        EventBus.getDefault().post(new UpdatePerpetualCollectionListEvent());
    }

    private static void saveLocalForward(List<CollectMarketInfoItem> collectForward) {
        // A null list writes nothing and leaves the stored entry as it was.
        if (collectForward == null) {
            return;
        }

        Gson gson = new Gson();
        String listStr = gson.toJson(collectForward);
        MmkvUtils.putString("perpetual_local_forward_contract_collection", listStr);
    }

    private static void saveLocalInverse(List<CollectMarketInfoItem> collectInverse) {
        if (collectInverse == null) {
            return;
        }

        Gson gson = new Gson();
        String listStr = gson.toJson(collectInverse);
        MmkvUtils.putString("perpetual_local_inverse_contract_collection", listStr);
    }

    private static void saveOnlineForward(List<CollectMarketInfoItem> collectionForward) {
        if (collectionForward == null) {
            return;
        }

        Gson gson = new Gson();
        String listStr = gson.toJson(collectionForward);
        // This uses the same user-id suffix as readOnlineForward; the two must stay in step or a
        // saved list would not be found on reload.
        MmkvUtils.putString("perpetual_online_forward_contract_collection" + UserSession.getUserId(), listStr);
    }

    private static void saveOnlineInverse(List<CollectMarketInfoItem> collectionInverse) {
        if (collectionInverse == null) {
            return;
        }

        Gson gson = new Gson();
        String listStr = gson.toJson(collectionInverse);
        MmkvUtils.putString("perpetual_online_inverse_contract_collection" + UserSession.getUserId(), listStr);
    }
}
