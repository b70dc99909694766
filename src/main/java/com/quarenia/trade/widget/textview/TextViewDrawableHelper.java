/*
 * Wraps a TextView to set its relative end compound drawable at a fixed square size, and
 * optionally installs a touch listener that detects lifts over that drawable. The hit test reads
 * the end drawable back from the TextView on every touch, so it follows whatever drawable is set
 * at that time. Setters return this for chaining.
 */
package com.quarenia.trade.widget.textview;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Puts an icon of a given size at the end of a TextView's text (a help mark after a title), and
 * optionally makes a tap on that icon, and only on it, call a listener.
 */
public class TextViewDrawableHelper {

    private final TextView textView;

    public TextViewDrawableHelper(TextView textView) {
        this.textView = textView;
    }

    /**
     * Sets the end icon, sizePx square, after the text.
     */
    public TextViewDrawableHelper setDrawable(int drawableRes, int sizePx) {
        // If the resource yields null, the null is still passed on below, which clears the end
        // slot.
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawablesRelative draws drawables at the bounds they already have, so the
            // size must be set here.
            drawable.setBounds(0, 0, sizePx, sizePx);
        }
        // The array is start, top, end, bottom; only the end slot is replaced and the others are
        // kept.
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        textView.setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3]);
        return this;
    }

    /**
     * Sets the end icon and calls listener when a touch ends on it; touches elsewhere reach the
     * TextView as before.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TextViewDrawableHelper setClickableDrawable(int drawableRes, int sizePx, OnDrawableClickListener listener) {
        setDrawable(drawableRes, sizePx);
        // A TextView holds a single touch listener, so this replaces any listener set earlier.
        textView.setOnTouchListener((View v, MotionEvent event) -> {
            // Down and move events return false and reach the TextView as usual. Only the up event
            // is tested, and when it is over the icon it is consumed, so the TextView never sees
            // that up event.
            if (event.getAction() == MotionEvent.ACTION_UP && isOnEndDrawable(event.getX())) {
                if (listener != null) {
                    listener.onHelpClick();
                }
                // Consumed even with a null listener, so a tap on the icon never reaches the
                // TextView.
                return true;
            }
            return false;
        });
        return this;
    }

    private boolean isOnEndDrawable(float x) {
        Drawable end = textView.getCompoundDrawablesRelative()[2];
        if (end == null) {
            return false;
        }
        // The hit area is the icon's bounds width plus the gap between the text and the icon.
        int width = end.getBounds().width() + textView.getCompoundDrawablePadding();
        if (textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Under right-to-left the end icon sits on the left; compound left padding covers
            // padding, icon and gap together.
            return x <= textView.getCompoundPaddingLeft();
        }
        // Example: width 400, right padding 10, icon 24 and gap 8 make every x from 358 on a hit.
        return x >= textView.getWidth() - textView.getPaddingRight() - width;
    }

    public interface OnDrawableClickListener {
        void onHelpClick();
    }
}
