/*
 * A text view whose constructors all lead to applyDigitalFont. That helper loads R.font.din_bold
 * and sets it while keeping the view's current style, and DigitalFontEditText uses the same
 * helper.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.quarenia.trade.R;

/**
 * TextView for prices and amounts: draws its text in the digital font (R.font.din_bold).
 */
public class DigitalFontTextView extends AppCompatTextView {

    public DigitalFontTextView(Context context) {
        this(context, null);
    }

    public DigitalFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DigitalFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDigitalFont(this);
    }

    /**
     * Keeps the style (bold, italic) the view already has; a font that can't be loaded leaves the
     * default typeface.
     */
    static void applyDigitalFont(android.widget.TextView view) {
        // In the layout editor the font isn't loaded, so the preview keeps the default typeface.
        if (view.isInEditMode()) {
            return;
        }
        Typeface typeface = ResourcesCompat.getFont(view.getContext(), R.font.din_bold);
        if (typeface != null) {
            Typeface current = view.getTypeface();
            // A view with no typeface yet gets NORMAL. Otherwise its bold or italic style is
            // carried over, and the platform can fake that style when the font itself lacks it.
            view.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
        }
    }
}
