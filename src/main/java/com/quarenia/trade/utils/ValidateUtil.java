/*
 * Validates memo and XRP tag strings with regular expressions that must match the whole input;
 * null fails both checks.
 */
package com.quarenia.trade.utils;

import java.util.regex.Pattern;

/**
 * Checks of a withdrawal address's extra field before it is sent.
 */
public class ValidateUtil {

    private static final Pattern MEMO = Pattern.compile("[A-Za-z0-9]+");
    private static final Pattern DIGITS = Pattern.compile("[0-9]{1,10}");

    /**
     * A memo is letters and digits only.
     */
    public static boolean isValidMemo(String memo) {
        return memo != null && MEMO.matcher(memo).matches();
    }

    /**
     * An XRP destination tag is an unsigned 32-bit number: digits up to 4294967295.
     */
    public static boolean isValidXrpTag(String tag) {
        // The pattern caps the tag at ten digits, so parseLong cannot overflow. The input
        // 4294967296 matches the pattern but fails the bound, and leading zeros are accepted.
        return tag != null && DIGITS.matcher(tag).matches() && Long.parseLong(tag) <= 4294967295L;
    }
}
