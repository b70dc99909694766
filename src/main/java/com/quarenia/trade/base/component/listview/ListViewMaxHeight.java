/*
 * ListView that caps its measured height at maxHeight, read from the first ListViewMaxHeight
 * styleable attribute or defaulting to DensityUtils.dp2px of 350.
 */
package com.quarenia.trade.base.component.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;

public class ListViewMaxHeight extends ListView {

    private final int maxHeight;

    public ListViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            // Index 0 is the first attribute of the ListViewMaxHeight styleable array; the
            // fallback applies when that attribute is absent.
            maxHeight = a.getDimensionPixelSize(0,
                    DensityUtils.dp2px(AppContextHolder.getContext(), 350f));
            a.recycle();
        } else {
            maxHeight = DensityUtils.dp2px(AppContextHolder.getContext(), 350f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only the size shrinks and the mode is kept: with maxHeight 1050, AT_MOST 1800 becomes
        // AT_MOST 1050, while AT_MOST 800 or an UNSPECIFIED spec of size 0 pass unchanged.
        if (maxHeight > 0 && maxHeight < measuredHeight) {
            int measureMode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, measureMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
