/*
 * Gives Gson the Set<String> type that getDismissedIds uses to parse stored ids.
 */
package com.quarenia.trade.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class DismissedIdSetTypeToken extends TypeToken<Set<String>> {
    DismissedIdSetTypeToken() {
    }
}
