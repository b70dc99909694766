/*
 * Splits a string at its first colon, so "a:b:c" gives "a" and "b:c".
 */
package com.quarenia.trade.utils;

public class ColonPairSplitter {
    public static String[] splitColonPair(final String input) {
        String[] pair = new String[2];
        final String[] split = input.split(":");
        // No colon, or nothing after it as in "a:", returns two nulls.
        if (split.length < 2) {
            return pair;
        }

        pair[0] = split[0];
        pair[1] = input.substring(split[0].length() + 1);
        return pair;
    }
}
