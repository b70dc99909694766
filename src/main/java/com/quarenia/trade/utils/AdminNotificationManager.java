/*
 * Keeps the admin notification list in memory and in MMKV, filters it for a trigger page, and
 * records which notification ids the user dismissed. setNotifications replaces the list after
 * pruning the dismissed-id set against the previous list. getNotificationsToShow keeps entries
 * that are not dismissed, fall within their time window and are attached to the page.
 * dismissNotifications adds the id of every entry attached to a page, whatever its time window or
 * parameters. Dismissed ids are stored as a JSON set of strings and are read again from storage on
 * each lookup rather than held in memory.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.notification.AdminNotification;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Caches admin notifications and keeps track of the ids the user chose not to see again.
 */
public final class AdminNotificationManager {
    /**
     * MMKV key for the JSON set of dismissed notification ids, each kept as the string form of
     * getId().
     */
    private static final String NEED_NOT_SHOWS_IDS_KEY = "need_not_shows_ids";
    private static final String NOTIFICATION_KEY = "admin_notification";
    /**
     * Loaded lazily from NOTIFICATION_KEY and null while nothing is stored; the public readers
     * then return null themselves.
     */
    private static List<AdminNotification> cachedNotifications;
    public static final AdminNotificationManager INSTANCE = new AdminNotificationManager();

    private AdminNotificationManager() {
    }

    // Drops dismissed ids that no longer belong to any of the given notifications.
    private final void removeStaleDismissedIds(List<AdminNotification> list) {
        Set<String> dismissedIds = getDismissedIds();
        // Ids are compared as strings because that is how the dismissed set stores them.
        Collection<String> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<AdminNotification> iterator = list.iterator();
        while (iterator.hasNext()) {
            collection.add(String.valueOf(iterator.next().getId()));
        }
        HashSet<String> ids = CollectionsKt.toHashSet(collection);
        // Iterates over a copy so that removing from dismissedIds does not disturb the loop.
        for (String id : new ArrayList<>(dismissedIds)) {
            if (!ids.contains(id)) {
                dismissedIds.remove(id);
            }
        }
        // Written back even when nothing was removed.
        MmkvUtils.putString(NEED_NOT_SHOWS_IDS_KEY, new Gson().toJson(dismissedIds));
    }

    private final List<AdminNotification> getCachedNotifications() {
        if (cachedNotifications == null) {
            // A missing key returns null without setting the cache, so a later call checks storage
            // again.
            String json = MmkvUtils.getString(NOTIFICATION_KEY, null);
            if (json == null) {
                return null;
            }
            Type type = new NotificationListTypeToken().getType();
            cachedNotifications = new Gson().fromJson(json, type);
        }
        return cachedNotifications;
    }

    private final Set<String> getDismissedIds() {
        Set<String> set = null;
        String json = MmkvUtils.getString(NEED_NOT_SHOWS_IDS_KEY, null);
        if (json != null) {
            Type type = new DismissedIdSetTypeToken().getType();
            set = new Gson().fromJson(json, type);
        }
        // An absent key or a JSON null gives a fresh empty LinkedHashSet, so callers can always
        // add to the result.
        return set == null ? new LinkedHashSet<>() : set;
    }

    private final List<String> getPageNotificationIds(String triggerPage) {
        List<AdminNotification> notifications = getCachedNotifications();
        ArrayList<String> ids = null;
        if (notifications != null) {
            ArrayList<AdminNotification> matched = new ArrayList<>();
            for (AdminNotification notification : notifications) {
                // A null param skips the parameter check, so every notification that lists a
                // trigger page with this name counts.
                if (INSTANCE.matchesTriggerPage(notification, triggerPage, null)) {
                    matched.add(notification);
                }
            }
            ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matched, 10));
            Iterator<AdminNotification> iterator = matched.iterator();
            while (iterator.hasNext()) {
                ids.add(String.valueOf(iterator.next().getId()));
            }
        }
        return ids;
    }

    private final boolean isInTimeRange(AdminNotification adminNotification) {
        long beginAt = adminNotification.getBeginAt();
        long endAt = adminNotification.getEndAt();
        // Bounds are in seconds and both ends are inclusive: with beginAt 100 and endAt 200, the
        // notification still matches when the current second is 200.
        long currentTime = System.currentTimeMillis() / 1000;
        return beginAt <= currentTime && currentTime <= endAt;
    }

    // A page matches when its name is equal and, if a parameter is given, the page lists no
    // parameters or contains that parameter.
    private final boolean matchesTriggerPage(AdminNotification notification, String triggerPage, String param) {
        Iterable<AdminNotification.TriggerPage> triggerPages = notification.getTriggerPages();
        if (triggerPages != null) {
            for (AdminNotification.TriggerPage page : triggerPages) {
                if (Intrinsics.areEqual(page.getTriggerPage(), triggerPage)) {
                    // The notification matches on the first of its trigger pages that passes, so a
                    // later entry with the same name can still match after one is skipped.
                    if (param != null && param.length() != 0) {
                        Collection<String> params = page.getTriggerPageParams();
                        if (params != null && !params.isEmpty()
                                && !page.getTriggerPageParams().contains(param)) {
                            continue;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private final boolean isNotDismissed(AdminNotification notification) {
        // Each call reads and parses the stored set again, so filtering n notifications parses it
        // n times.
        return !getDismissedIds().contains(String.valueOf(notification.getId()));
    }

    public static final void setNotifications(List<AdminNotification> adminNotifications) {
        // Loads the previous list, from storage if it is not cached, before replacing it, so
        // pruning keeps only dismissed ids that appear in that previous list.
        List<AdminNotification> list = INSTANCE.getCachedNotifications();
        if (list != null) {
            INSTANCE.removeStaleDismissedIds(list);
        }
        // The new list is cached before it is persisted, so later reads in this process use it
        // directly.
        cachedNotifications = adminNotifications;
        MmkvUtils.putString(NOTIFICATION_KEY, new Gson().toJson(adminNotifications));
    }

    public final List<AdminNotification> getNotificationsToShow(String triggerPage, String param) {
        List<AdminNotification> notifications = getCachedNotifications();
        ArrayList<AdminNotification> list;
        // Returns null rather than an empty list when nothing is cached or stored.
        if (notifications == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (AdminNotification notification : notifications) {
                if (INSTANCE.isNotDismissed(notification) && INSTANCE.isInTimeRange(notification)
                        && INSTANCE.matchesTriggerPage(notification, triggerPage, param)) {
                    list.add(notification);
                }
            }
        }
        return list;
    }

    public final void dismissNotifications(String triggerPage) {
        Gson gson = new Gson();
        List<String> ids = getPageNotificationIds(triggerPage);
        if (ids == null) {
            // With no stored notifications, nothing changes in storage; an empty match list still
            // rewrites the stored set.
            return;
        }
        Set<String> dismissedIds = null;
        String json = MmkvUtils.getString(NEED_NOT_SHOWS_IDS_KEY, null);
        if (json != null) {
            // Parses with its own token class, which also describes a Set of String like
            // DismissedIdSetTypeToken.
            dismissedIds = gson.fromJson(json, new DismissNotificationsIdSetTypeToken().getType());
        }
        if (dismissedIds == null) {
            dismissedIds = new LinkedHashSet<>();
        }
        // Because the ids go into a set, dismissing a page twice keeps each id once.
        dismissedIds.addAll(ids);
        MmkvUtils.putString(NEED_NOT_SHOWS_IDS_KEY, gson.toJson(dismissedIds));
    }
}
