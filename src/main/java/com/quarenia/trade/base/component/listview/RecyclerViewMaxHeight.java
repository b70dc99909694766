/*
 * RecyclerView that limits its height to maxHeight, taken from the first RecyclerViewMaxHeight
 * styleable attribute, else from DensityUtils.dp2px of 350.
 */
package com.quarenia.trade.base.component.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.DensityUtils;

public class RecyclerViewMaxHeight extends RecyclerView {

    private final int maxHeight;

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewMaxHeight);
            // Without that attribute the same 350 default is used as when attrs is null.
            maxHeight = a.getDimensionPixelSize(0,
                    DensityUtils.dp2px(AppContextHolder.getContext(), 350f));
            a.recycle();
        } else {
            maxHeight = DensityUtils.dp2px(AppContextHolder.getContext(), 350f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The spec is capped only when its size exceeds maxHeight, keeping its mode; for maxHeight
        // 1050, EXACTLY 1400 becomes EXACTLY 1050, and a size-0 UNSPECIFIED spec is left uncapped.
        if (maxHeight > 0 && maxHeight < measuredHeight) {
            int measureMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, measureMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
