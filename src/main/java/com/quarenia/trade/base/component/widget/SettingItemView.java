/*
 * Settings row of fixed height, inflated from a layout, with its icon and title taken from XML
 * attributes at construction. onMeasure lets the children measure normally, then forces the row
 * height to 56 dp while the width follows the parent's spec.
 */
package com.quarenia.trade.base.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;

public class SettingItemView extends FrameLayout {
    /**
     * Computed once, when the class is initialised.
     */
    private static final int ITEM_HEIGHT = DensityUtils.dp2px(56f);

    private ImageView iconView;
    private ImageView arrowView;

    public SettingItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    private void initView(@NonNull Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_setting_item, this);
        arrowView = findViewById(R.id.iv_arrow);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        // Styleable index 1 holds the title string resource. The fallback 0 goes straight to
        // setText, so the title attribute is required.
        int itemTitle = typedArray.getResourceId(1, 0);

        Drawable icon = typedArray.getDrawable(0);
        typedArray.recycle();

        iconView = findViewById(R.id.iv_icon);

        // Without an icon attribute, the image set in the layout file stays.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(itemTitle);
    }

    public ImageView getIvArrow() {
        return arrowView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is always ITEM_HEIGHT, whatever heightMeasureSpec asked for.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), ITEM_HEIGHT);
    }

    public void setItemIcon(int resId) {
        iconView.setImageResource(resId);
    }
}
