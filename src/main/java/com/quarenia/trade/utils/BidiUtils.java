/*
 * Wraps text in Unicode left-to-right embedding and pop-direction marks when
 * LanguageUtils.isRightToLeft() reports true, otherwise returns it unchanged.
 */
package com.quarenia.trade.utils;

public class BidiUtils {

    public static String wrapBidiText(String text) {
        if (LanguageUtils.isRightToLeft()) {
            return "\u202a" + text + "\u202c";
        } else {
            return text;
        }
    }

}
