/*
 * Holds the bottom tabs in a horizontal row and, once selectTab has run, keeps one of them
 * checked. Click listeners are wired once in onFinishInflate, after the default row is inflated if
 * the layout gave no children. Each tap goes through selectTab with that child's index, which
 * updates every child's state and then calls the listener.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

/**
 * The main screen's bottom bar: a row of TabWidgets (home, markets, trade, perpetual, assets;
 * the default row of R.layout.layout_main_tab when the layout puts none inside). A tap or
 * selectTab checks that tab alone and tells the OnTabClickListener, which swaps the pages.
 */
public class MainTabLayout extends LinearLayout {

    private OnTabClickListener onTabClickListener;
    /**
     * -1 until the first selectTab; nothing here selects a tab by itself, so the caller picks the
     * starting one.
     */
    private int selectedPosition = -1;

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_main_tab, this, true);
        }
        // Only the children present now get a click listener; views added later would not select
        // tabs.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener((View v) -> selectTab(position));
        }
    }

    public void setOnTabClick(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Checks the tab at position, unchecks the others and tells the listener, also when the tab
     * was already checked; a position outside the row is ignored.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // TabWidget children are set through setChecked; any other child falls back to the
            // selected state.
            if (child instanceof TabWidget) {
                ((TabWidget) child).setChecked(i == position);
            } else {
                child.setSelected(i == position);
            }
        }
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
