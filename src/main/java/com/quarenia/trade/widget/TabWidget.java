/*
 * Tab item showing an icon and a label, with a separate icon and text color for the checked and
 * unchecked states. Attributes are read first because initViews applies the label and calls
 * updateAppearance, which needs the colors and icons. setChecked later redraws with the other
 * pair.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenia.trade.R;

public class TabWidget extends RelativeLayout {
    private boolean checked = false;
    private Drawable checkedIcon;
    /**
     * Both colors stay -1 when their attribute is absent.
     */
    private int checkedColor = -1;
    private int uncheckedColor = -1;
    private Drawable uncheckedIcon;
    private String label;
    private TextView labelView;
    private ImageView iconView;

    public TabWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TabWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Styleable indexes map as follows: 0 checked icon, 1 unchecked icon, 2 checked flag, 3
        // label, 4 checked color, 5 unchecked color. A missing icon stays null and clears the
        // image view.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TabWidget);
        checked = typedArray.getBoolean(2, false);
        checkedIcon = typedArray.getDrawable(0);
        uncheckedIcon = typedArray.getDrawable(1);
        checkedColor = typedArray.getColor(4, checkedColor);
        uncheckedColor = typedArray.getColor(5, uncheckedColor);
        label = typedArray.getString(3);
        typedArray.recycle();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_widget_tab, this, true);
        iconView = findViewById(R.id.iv_icon);
        labelView = findViewById(R.id.tv_label);
        labelView.setText(label);
        updateAppearance();
    }

    /**
     * Applies the pair for the current flag. It is idempotent, so setChecked may be called with an
     * unchanged value.
     */
    private void updateAppearance() {
        if (checked) {
            labelView.setTextColor(checkedColor);
            iconView.setImageDrawable(checkedIcon);
            return;
        }
        labelView.setTextColor(uncheckedColor);
        iconView.setImageDrawable(uncheckedIcon);
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
        updateAppearance();
    }
}
