/*
 * An AppCompatEditText that switches its typeface to the digital font through
 * DigitalFontTextView.applyDigitalFont once it is constructed.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field for prices and amounts, in the same digital font as DigitalFontTextView.
 */
public class DigitalFontEditText extends AppCompatEditText {

    public DigitalFontEditText(Context context) {
        this(context, null);
    }

    public DigitalFontEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the default edit text look when the view is inflated from
        // XML without a style.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public DigitalFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DigitalFontTextView.applyDigitalFont(this);
    }
}
