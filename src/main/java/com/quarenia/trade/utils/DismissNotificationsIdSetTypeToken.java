/*
 * Gives Gson the Set<String> type for the dismissed ids that dismissNotifications reads.
 */
package com.quarenia.trade.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class DismissNotificationsIdSetTypeToken extends TypeToken<Set<String>> {
    DismissNotificationsIdSetTypeToken() {
    }
}
