/*
 * Draws a dashed stroke under each laid-out line after the normal text, spanning that line's
 * left-to-right extent. The stroke is 1dp wide with dashes 2dp on and 2dp off. The constructor
 * adds 2dp of bottom padding so the last line's stroke has room. showUnderline and hideUnderline
 * flip a flag and invalidate, so the next onDraw applies it.
 */
package com.quarenia.trade.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quarenia.trade.R;

/**
 * A label with a dashed line under its text, the mark of a term that explains itself on a tap.
 * The line follows each text line's width; app:underlineColor (default: the text colour).
 */
public class UnderLineTextView extends AppCompatTextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Zero means the attribute was not set, and the text colour is used instead; an explicit
     * colour of 0 (fully transparent) is treated the same way.
     */
    private final int underlineColor;
    private boolean underlineShown = true;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextView);
        underlineColor = a.getColor(R.styleable.UnderLineTextView_underlineColor, 0);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        // At density 3 the stroke is 3px with 6px dashes and 6px gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));
        // Room under the last line for the dashes.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) (2 * density));
    }

    /**
     * Draws the dashed line again (the default).
     */
    public void showUnderline() {
        underlineShown = true;
        invalidate();
    }

    /**
     * Leaves the text plain, for a label that explains nothing this time.
     */
    public void hideUnderline() {
        underlineShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null || !underlineShown) {
            return;
        }
        // Chosen at every draw, so a text colour that changes with state is followed.
        linePaint.setColor(underlineColor != 0 ? underlineColor : getCurrentTextColor());
        // Layout coordinates start after the left padding and any start drawable, so that padding
        // is added back.
        float offsetX = getCompoundPaddingLeft();
        // Example at density 2: top offset 8 and line bottom 40 put the stroke at 8 + 4 + 40 = 52.
        float offsetY = getExtendedPaddingTop() + linePaint.getStrokeWidth() * 2;
        for (int i = 0; i < layout.getLineCount(); i++) {
            float y = offsetY + layout.getLineBottom(i);
            // Reset per line, so each drawPath draws only the current line's segment.
            path.reset();
            // getLineLeft and getLineRight follow the text alignment, so a centred line gets a
            // centred underline.
            path.moveTo(offsetX + layout.getLineLeft(i), y);
            path.lineTo(offsetX + layout.getLineRight(i), y);
            canvas.drawPath(path, linePaint);
        }
    }
}
