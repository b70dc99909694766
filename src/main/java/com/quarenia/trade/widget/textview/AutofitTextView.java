/*
 * Fits one line of text to the view's width by measuring it with a copy of the view's paint.
 * Measuring starts at maxTextSize and steps down one pixel at a time to an 8sp floor. maxTextSize
 * is the ceiling, taken at construction and on every external setTextSize. refit runs on text
 * change, width change and size change; its own shrinking goes through super.setTextSize, so it
 * never lowers the ceiling.
 */
package com.quarenia.trade.widget.textview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView that shrinks its text size until the text fits its width (down to 8sp),
 * and goes back to the size it was given when the text is shorter again.
 */
public class AutofitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;
    /**
     * Trial sizes are set on this copy, so measuring never changes the paint the view draws with.
     */
    private final TextPaint measurePaint = new TextPaint();
    /**
     * In pixels; zero until the constructor has run, which makes refit return early.
     */
    private float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize is in pixels, so the ceiling is kept in pixels too.
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    /**
     * A size set from outside becomes the largest size the fitting may use.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Read back after super converts the unit: at a scale factor of 2, setTextSize(SP, 16)
        // gives a ceiling of 32px.
        maxTextSize = getTextSize();
        refit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A height change leaves the room for text unchanged, so only a width change refits.
        if (w != oldw) {
            refit(w);
        }
    }

    private void refit(int viewWidth) {
        // Called from TextView's constructor before maxTextSize is known.
        if (maxTextSize <= 0 || viewWidth <= 0) {
            return;
        }
        // Compound padding includes both padding and compound drawables: a 300px view with 20px on
        // each side leaves 260px.
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // Copies typeface, style and letter spacing, so measurements match what is drawn.
        measurePaint.set(getPaint());
        float size = maxTextSize;
        measurePaint.setTextSize(size);
        // Stops at the first size whose width fits, or at minSize even if the text still
        // overflows. Empty text measures 0, so it keeps maxTextSize.
        while (size > minSize && measurePaint.measureText(text) > available) {
            // The clamp stops the last step from going below the floor: with minSize 16.5 and size
            // 17.2, the next size is 16.5.
            size = Math.max(minSize, size - 1f);
            measurePaint.setTextSize(size);
        }
        // Skipped when nothing changed, so an unchanged size causes no extra layout pass.
        if (size != getTextSize()) {
            // Calling super bypasses this class's override, which would otherwise make the shrunk
            // size the new ceiling.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
