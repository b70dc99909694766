/*
 * Case-insensitive checks of token symbols: "EOS", "EOSDAC" and "LV" count as EOS tokens, and
 * "XRP" counts as XRP.
 */
package com.quarenia.trade.utils;

public class TokenUtils {

    public static boolean isEosToken(String token) {
        return "EOS".equalsIgnoreCase(token)
                || "EOSDAC".equalsIgnoreCase(token)
                || "LV".equalsIgnoreCase(token);
    }

    public static boolean isXrpToken(String token) {
        return "XRP".equalsIgnoreCase(token);
    }

}
