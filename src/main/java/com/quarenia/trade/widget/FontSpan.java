/*
 * Span that puts a fixed typeface on text for both drawing and measuring, so measured widths match
 * drawn glyphs, and fakes any bold or italic the paint's old typeface had but the new one lacks.
 */
package com.quarenia.trade.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * diffStyle holds styles on the paint that are missing from the span's typeface. For example,
     * a bold paint with a plain span typeface gives BOLD, which turns on fake bold. The span's
     * typeface must be non-null.
     */
    private void applyFont(Paint paint) {
        Typeface typeface = paint.getTypeface();
        int existingStyle = typeface != null ? typeface.getStyle() : 0;
        int diffStyle = existingStyle & ~this.typeface.getStyle();
        if ((diffStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((diffStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(this.typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyFont(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFont(paint);
    }
}
