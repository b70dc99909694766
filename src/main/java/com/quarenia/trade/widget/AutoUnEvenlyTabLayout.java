/*
 * Measures the tab strip twice. After the first pass it resets every tab to wrap its content and
 * measures each tab with no limit to get its natural width. If the widths add up to less than the
 * bar's inner width, it adds an equal share of the remainder to each tab's width, and the second
 * pass then lays the tabs out at those widths.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * SmartTabLayout whose tabs keep their own widths (long titles get wider tabs) and still fill
 * the bar: when the tabs together are narrower than the bar, the free space is shared out
 * equally among them; when they are wider, the bar scrolls as SmartTabLayout does.
 */
public class AutoUnEvenlyTabLayout extends SmartTabLayout {

    public AutoUnEvenlyTabLayout(Context context) {
        this(context, null);
    }

    public AutoUnEvenlyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoUnEvenlyTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Even distribution would give every tab the same weight and width, so it is turned off
        // and onMeasure sets the widths instead.
        setDistributeEvenly(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // The tab strip is the scroll view's only child.
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int count = strip.getChildCount();
        if (count == 0 || available <= 0) {
            return;
        }
        int natural = 0;
        int[] widths = new int[count];
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            // Width and weight are reset on every pass, so space added on the last pass doesn't
            // count as natural width on the next one.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).weight = 0;
            }
            tab.measure(unspecified, unspecified);
            widths[i] = tab.getMeasuredWidth();
            natural += widths[i];
        }
        if (natural < available) {
            // Integer division drops the remainder: 100 px of free space over 3 tabs gives 33 px
            // each and leaves 1 px unused.
            int extra = (available - natural) / count;
            for (int i = 0; i < count; i++) {
                strip.getChildAt(i).getLayoutParams().width = widths[i] + extra;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
