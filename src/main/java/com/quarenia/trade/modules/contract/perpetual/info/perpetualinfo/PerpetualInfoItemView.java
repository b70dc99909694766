/*
 * A row with a label, a value and an optional top divider, configured from XML attributes. The
 * constructor reads the attributes before inflating, because initView applies the stored divider
 * flag and label text to the inflated children. Callers then set the value, and may replace the
 * name, at runtime.
 */
package com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;

public class PerpetualInfoItemView extends LinearLayout {

    @BindView(R.id.tv_divider_top)
    TextView mTvDividerTop;
    @BindView(R.id.tv_item_name)
    TextView mTvItemName;
    @BindView(R.id.tv_item_value)
    TextView mTvItemValue;

    private boolean dividerTopVisible;
    private String itemText;

    public PerpetualInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        initView(context);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PerpetualInfoItem);

        if (typedArray != null) {
            // Index 1 holds the divider flag, which defaults to visible, and index 0 the label
            // text; a missing text gives null and an empty label.
            dividerTopVisible = typedArray.getBoolean(1, true);
            itemText = typedArray.getString(0);
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        // The layout is inflated into this view, and binding must follow, since the fields stay
        // null until bind runs.
        inflate(context, R.layout.view_perpetual_info_item, this);
        ButterKnife.bind(this);

        mTvDividerTop.setVisibility(dividerTopVisible ? VISIBLE : GONE);

        mTvItemName.setText(itemText);
    }

    public void setItemName(String name) {
        mTvItemName.setText(name);
    }

    public void setItemValue(String value) {
        mTvItemValue.setText(value);
    }

}
