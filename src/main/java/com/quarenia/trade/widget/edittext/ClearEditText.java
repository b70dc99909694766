/*
 * Puts a clear button in the end compound-drawable slot and decides whether it shows from focus
 * and text length. The drawable comes from the layout's end drawable or a default resource, is
 * sized once in the constructor, and is swapped in and out by setClearIconVisible, which keeps the
 * other three compound drawables. onFocusChanged and onTextChanged recompute visibility.
 * onTouchEvent consumes an up event on the icon's area; emptying the text then hides the icon
 * through onTextChanged.
 */
package com.quarenia.trade.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

/**
 * EditText with a clear button at its end: shown while the field has focus and holds text; a tap
 * on it empties the field and tells the OnClearClickListener. Focus and text are followed by
 * overriding onFocusChanged/onTextChanged, so callers keep their own focus listener and watchers.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Null only when neither the layout nor the default resource supplies one; then the button
     * never shows.
     */
    private Drawable clearDrawable;
    private boolean clearVisible;
    private OnClearClickListener onClearClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Relative order is start, top, end, bottom, so index 2 is the end drawable from the
        // layout.
        Drawable[] drawables = getCompoundDrawablesRelative();
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear_input);
        }
        if (clearDrawable != null) {
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set
            // here to its intrinsic size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // Starts hidden; text set by the layout arrived before clearDrawable existed, so the
        // button first shows on focus.
        setClearIconVisible(false);
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.onClearClickListener = listener;
    }

    /**
     * Shows (View.VISIBLE) or hides (any other value) the clear button whatever the focus.
     */
    public void setClearDrawableVisibility(int visibility) {
        // The next focus or text change recomputes visibility and overrides this.
        setClearIconVisible(visibility == View.VISIBLE);
    }

    public boolean isClearIconVisible() {
        return clearVisible;
    }

    private void setClearIconVisible(boolean visible) {
        // clearVisible is false whenever there is no drawable, which lets onTouchEvent and
        // isOnClearIcon use clearDrawable directly.
        clearVisible = visible && clearDrawable != null;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], clearVisible ? clearDrawable : null, drawables[3]);
    }

    private void updateClearIcon() {
        setClearIconVisible(hasFocus() && length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from TextView's constructor too, before clearDrawable is set.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    /**
     * A touch that ends on the button's area (the end padding column) clears the field.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event is tested, so the down before it still reaches the EditText; the up is
        // consumed and not passed on.
        if (clearVisible && event.getAction() == MotionEvent.ACTION_UP && isOnClearIcon(event.getX())) {
            setText("");
            if (onClearClickListener != null) {
                onClearClickListener.onClearClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnClearIcon(float x) {
        int iconWidth = clearDrawable.getBounds().width();
        // The hit area runs from the icon's inner edge to the view's edge: width 300, end padding
        // 20 and a 48px icon make x from 232 upward count; in right-to-left layouts the same area
        // sits on the left.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + iconWidth;
        }
        return x >= getWidth() - getPaddingRight() - iconWidth;
    }

    public interface OnClearClickListener {
        void onClearClick();
    }
}
