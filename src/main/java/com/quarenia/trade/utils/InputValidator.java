/*
 * Simple checks on user-entered text: a 200-character length cap and a digits-only test.
 */
package com.quarenia.trade.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校验输入内容
 */

public class InputValidator {

    /**
     * 当输入内容长度超过200时返回false，否则返回true
     */
    public static boolean isWithinLengthLimit(String input) {
        // Exactly 200 characters still passes. A null input throws here.
        int length = input.length();
        if (length > 200) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isNumeric(String input) {
        // Matches 1 to 10 ASCII digits over the whole input: "0123" passes, while "" and
        // "12345678901" fail.
        String patternStr = "\\d{1,10}";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
}
