/*
 * Converts fixed dp and sp sizes to pixels on every call, using the system display metrics rather
 * than a view's context, so each value follows the device density and, for sp, the font scale.
 */
package com.quarenia.trade.widget.kyc;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The sizes, in pixels of this screen, that the KYC step index and the ID capture frames share.
 */
public final class KycIndexMetrics {

    private KycIndexMetrics() {
    }

    private static float dp(float value) {
        // At density 2, dp(8) returns 16px; sp sizes also grow with the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    private static float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Frame and separator lines: 1dp.
     */
    public static float getStrokeWidth() {
        return dp(1);
    }

    /**
     * Step numbers and the caption inside a capture frame: 16sp.
     */
    public static float getTextSizeLarge() {
        return sp(16);
    }

    /**
     * Gaps between the parts, and the frames' corner radius: 8dp.
     */
    public static float getMargin() {
        return dp(8);
    }

    /**
     * Space kept free on each side of a caption: 16dp.
     */
    public static float getTextPaddingHorizontal() {
        return dp(16);
    }

    /**
     * How much a capture frame's caption shrinks per try while it needs more than two lines: 1sp.
     */
    public static float getTextSizeStep() {
        return sp(1);
    }
}
