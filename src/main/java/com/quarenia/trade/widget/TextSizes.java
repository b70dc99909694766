/*
 * Holds a text size computed once, at class load, by ResourceHelper.dpToPx(14).
 */
package com.quarenia.trade.widget;

import unnamed.ResourceHelper;

public final class TextSizes {

    private static final float textSize;

    static {
        textSize = ResourceHelper.dpToPx(14);
    }

    public static final float getTextSize() {
        return textSize;
    }
}
