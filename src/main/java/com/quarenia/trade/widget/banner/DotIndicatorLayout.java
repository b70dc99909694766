/*
 * Shows one ImageView dot per page, tinting the selected dot with base_text_color and the rest
 * with placeholder_color. setSize builds the dots with dot 0 selected, and updateSelected then
 * moves the highlight.
 */
package com.quarenia.trade.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;

public class DotIndicatorLayout extends LinearLayout {
    private final Context context;
    /**
     * Number of dots built by the last setSize; updateSelected loops over this many children.
     */
    private int count;

    public DotIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void updateSelected(int selected) {
        // An index at or past the child count changes nothing: with 4 dots, updateSelected(4)
        // keeps the old highlight. A negative index passes and gives every dot the placeholder
        // tint.
        if (selected < getChildCount()) {
            for (int i = 0; i < count; i++) {
                ImageView child;
                if (i == selected) {
                    child = (ImageView) getChildAt(selected);
                    if (child == null) {
                        continue;
                    }
                    child.setImageTintList(ContextCompat.getColorStateList(context, R.color.base_text_color));
                } else {
                    child = (ImageView) getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    child.setImageTintList(ContextCompat.getColorStateList(context, R.color.placeholder_color));
                }
            }
        }
    }

    public void setSize(int size) {
        removeAllViews();
        this.count = size;
        for (int i = 0; i < size; i++) {
            ImageView indicator = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicator.setScaleType(ImageView.ScaleType.CENTER);
            indicator.setImageResource(R.drawable.shape_indicator);
            if (i == 0) {
                indicator.setImageTintList(ContextCompat.getColorStateList(context, R.color.base_text_color));
            } else {
                // Each dot after the first gets a start margin of dp2px(9.0F), so the spacing sits
                // between dots and follows layout direction.
                params.setMarginStart(DensityUtils.dp2px(9.0F));
                indicator.setImageTintList(ContextCompat.getColorStateList(context, R.color.placeholder_color));
            }
            addView(indicator, params);
        }
    }
}
