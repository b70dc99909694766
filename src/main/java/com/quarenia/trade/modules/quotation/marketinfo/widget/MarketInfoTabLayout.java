/*
 * Treats every child view as a tab whose position is its child index, and gives each one a click
 * listener. This covers children inflated from XML and tabs added in code. A click selects the tab
 * unless it is the jump position, then reports the position. selectTab alone marks the selected
 * child and recolours text children.
 */
package com.quarenia.trade.modules.quotation.marketinfo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row below the chart of the market screens (order book, latest deals, depth, coin
 * info, ...). A click selects the tab and tells the OnTabClickListener; the tab set as the jump
 * position is not selected, since its listener leaves the screen.
 */
public class MarketInfoTabLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private OnTabClickListener onTabClickListener;
    /**
     * -1 means no tab is selected, and it stays so until selectTab runs.
     */
    private int selectedPosition = -1;
    /**
     * -1 matches no child, so by default every click selects its tab.
     */
    private int jumpClickPosition = -1;

    public MarketInfoTabLayout(Context context) {
        this(context, null);
    }

    public MarketInfoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindTabs();
    }

    /**
     * Adds a tab with the given text (for tabs made in code rather than in the layout).
     */
    public void addTab(CharSequence text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // Rebinds every child, not only the new one; each listener captures its own index, so
        // rebinding old children changes nothing.
        bindTabs();
    }

    private void bindTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                // Selection happens before the listener is told, so the listener already sees the
                // new value through getSelectedPosition.
                if (position != jumpClickPosition) {
                    selectTab(position);
                }
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
            });
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setJumpClickPosition(int jumpClickPosition) {
        this.jumpClickPosition = jumpClickPosition;
    }

    public void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state is set on every child, so state-based backgrounds follow, while
            // only TextViews change colour.
            getChildAt(i).setSelected(i == position);
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? 0xff4a90e2 : Color.GRAY);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
