/*
 * Text view with start and end drawables, sized from attributes or, when those are zero, from the
 * drawables themselves. A listener reports taps on the end drawable. The constructor reads
 * attributes and attaches the drawables, and the setters attach replacements the same way.
 * onTouchEvent reports a release over the end-edge strip and otherwise keeps normal click
 * handling.
 */
package com.quarenia.trade.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;

@SuppressLint("AppCompatCustomView")
public class TextWithDrawableView extends TextView {
    private Drawable startDrawable;
    private Drawable endDrawable;
    /**
     * Sizes in pixels; zero or less means the drawable's intrinsic size is used.
     */
    private float startDrawableWidth;
    private float startDrawableHeight;
    private float endDrawableWidth;
    private float endDrawableHeight;
    private OnDrawableEndClickListener drawableEndClickListener;

    public TextWithDrawableView(Context context) {
        this(context, null);
    }

    public TextWithDrawableView(Context context, AttributeSet AttributeSet) {
        this(context, AttributeSet, 0);
    }

    public TextWithDrawableView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
    }

    /**
     * Zero sizes are filled with intrinsic sizes and kept in the fields, so a later drawable gets
     * the first drawable's size, not its own. For example, a first end icon of 24 px fixes the end
     * size at 24 for any replacement.
     */
    private void updateDrawableBounds() {
        if (startDrawable != null) {
            if (startDrawableWidth <= 0) {
                startDrawableWidth = startDrawable.getIntrinsicWidth();
            }
            if (startDrawableHeight <= 0) {
                startDrawableHeight = startDrawable.getIntrinsicHeight();
            }
            startDrawable.setBounds(0 , 0, (int) startDrawableWidth, (int) startDrawableHeight);
        }
        if (endDrawable != null) {
            if (endDrawableWidth <= 0) {
                endDrawableWidth = endDrawable.getIntrinsicWidth();
            }
            if (endDrawableHeight <= 0) {
                endDrawableHeight = endDrawable.getIntrinsicHeight();
            }
            endDrawable.setBounds(0, 0, (int) endDrawableWidth, (int) endDrawableHeight);
        }
        setCompoundDrawablesRelative(startDrawable, null, endDrawable, null);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextWithDrawableView);
        // Styleable indexes: 3 start drawable, 0 end drawable, 5 and 4 start width and height, 2
        // and 1 end width and height.
        startDrawable = typedArray.getDrawable(3);
        endDrawable = typedArray.getDrawable(0);
        startDrawableWidth = typedArray.getDimension(5, 0);
        startDrawableHeight = typedArray.getDimension(4, 0);
        endDrawableWidth = typedArray.getDimension(2, 0);
        endDrawableHeight = typedArray.getDimension(1, 0);
        typedArray.recycle();
        setClickable(true);
        updateDrawableBounds();
    }

    private boolean isEndDrawableTouched(MotionEvent motionEvent) {
        // Left-to-right only. The strip runs from width minus total end padding to width minus
        // plain end padding; for example, width 300, paddingEnd 10 and totalPaddingEnd 50 give x
        // from 250 to 290.
        return !isRtl() && motionEvent.getX() >= getWidth() - getTotalPaddingEnd() && motionEvent.getX() <= getWidth() - getPaddingEnd();
    }

    private boolean isStartDrawableTouched(MotionEvent motionEvent) {
        // Right-to-left only. There the end side is on the left, so the strip runs from x =
        // paddingEnd to x = totalPaddingEnd.
        return isRtl() && motionEvent.getX() >= (float) getPaddingEnd() && motionEvent.getX() <= (float) getTotalPaddingEnd();
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private void notifyDrawableEndClick() {
        if (drawableEndClickListener != null) {
            drawableEndClickListener.onDrawableEndClick();
        }
    }

    public Drawable getDrawableEnd() {
        return endDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean cannotConsumeEvent = true;
        // Checks the drawable on the end edge: the left slot in right-to-left layouts, the right
        // slot otherwise.
        boolean hasDrawable = (isRtl() ? getCompoundDrawables()[0] : getCompoundDrawables()[2]) != null;
        if (hasDrawable && drawableEndClickListener != null) {
            // Fires on ACTION_UP or ACTION_CANCEL inside the strip, and super still handles the
            // event afterwards.
            if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    && (isStartDrawableTouched(motionEvent) || isEndDrawableTouched(motionEvent))) {
                notifyDrawableEndClick();
            }
            cannotConsumeEvent = false;
        }
        // With no end drawable or listener and no click listener, returns false so the touch is
        // not consumed.
        if (cannotConsumeEvent && !hasOnClickListeners()) {
            return false;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setDrawableEnd(Drawable drawable) {
        endDrawable = drawable;
        updateDrawableBounds();
    }

    public void setDrawableStart(Drawable drawable) {
        startDrawable = drawable;
        updateDrawableBounds();
    }

    public void setOnDrawableEndClickListener(OnDrawableEndClickListener listener) {
        drawableEndClickListener = listener;
    }

    public interface OnDrawableEndClickListener {
        void onDrawableEndClick();
    }
}
