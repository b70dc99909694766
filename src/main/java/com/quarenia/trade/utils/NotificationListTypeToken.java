/*
 * Gives Gson the ArrayList<AdminNotification> type it needs to rebuild the cached notification
 * list from stored JSON.
 */
package com.quarenia.trade.utils;

import com.quarenia.trade.model.notification.AdminNotification;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class NotificationListTypeToken extends TypeToken<ArrayList<AdminNotification>> {
    NotificationListTypeToken() {
    }
}
