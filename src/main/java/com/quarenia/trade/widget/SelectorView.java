/*
 * Row that inflates a title, a header, a value text, an arrow and a clickable button area from a
 * layout. Button clicks go to an optional listener. Callers rotate the arrow with expandArrow and
 * collapseArrow to match their own open or closed state.
 */
package com.quarenia.trade.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenia.trade.R;

public class SelectorView extends LinearLayout {
    /**
     * Both animators are built on first use and kept for reuse.
     */
    private ObjectAnimator collapseAnimator;
    private ObjectAnimator expandAnimator;
    private ImageView arrowIcon;
    private RelativeLayout selectorButton;
    private OnSelectorClickListener selectorClickListener;
    private TextView headerView;
    private TextView titleText;
    private TextView valueText;

    public SelectorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.selector_view, this);
        titleText = findViewById(R.id.title);
        headerView = findViewById(R.id.header);
        selectorButton = findViewById(R.id.button);
        valueText = findViewById(R.id.value);
        arrowIcon = findViewById(R.id.arrow);
        // The lambda reads the listener at click time, so a listener set later still receives
        // clicks.
        selectorButton.setOnClickListener(view -> {
            if (selectorClickListener != null) {
                selectorClickListener.onClick(view);
            }
        });
    }

    /**
     * Rotates the arrow from 180 to 0 degrees over 300 ms. A running instance is cancelled first
     * and then started again from 180.
     */
    public void collapseArrow() {
        if (collapseAnimator == null) {
            collapseAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", new float[]{180, 0});
            collapseAnimator.setDuration(300);
        } else {
            collapseAnimator.cancel();
        }
        collapseAnimator.start();
    }

    /**
     * Mirror of collapseArrow, rotating from 0 to 180 degrees over 300 ms.
     */
    public void expandArrow() {
        if (expandAnimator == null) {
            expandAnimator = ObjectAnimator.ofFloat(arrowIcon, "rotation", new float[]{0, 180});
            expandAnimator.setDuration(300);
        } else {
            expandAnimator.cancel();
        }
        expandAnimator.start();
    }

    public void setOnSelectorClickListener(OnSelectorClickListener onSelectorClickListener) {
        selectorClickListener = onSelectorClickListener;
    }

    /**
     * Also makes the header visible; setting a title click listener is the only shown way to
     * reveal it.
     */
    public void setSelectorTitleOnClickListener(OnClickListener onClickListener) {
        headerView.setVisibility(View.VISIBLE);
        titleText.setOnClickListener(onClickListener);
    }

    public void setSelectorTitleText(String text) {
        titleText.setText(text);
    }

    public void setSelectorTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setSelectorValueText(String text) {
        valueText.setText(text);
    }

    public interface OnSelectorClickListener {
        void onClick(View view);
    }
}
