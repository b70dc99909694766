/*
 * Loads the DIN medium font from assets once and reuses it from a static map keyed by the asset
 * path.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getDinTypeface(Context context) {
        Typeface typeface = typefaceCache.get("fonts/din_medium_20210512.ttf");
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/din_medium_20210512.ttf");
                typefaceCache.put("fonts/din_medium_20210512.ttf", typeface);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so the next call tries the
                // asset again.
                return null;
            }
        }
        return typeface;
    }
}
