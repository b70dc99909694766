/*
 * A titled row with up to three value slots, each made of a value text, a unit text and a
 * container around both. The title is read from attributes before inflation and applied then.
 * Afterwards, callers fill each slot's value and unit and show or hide each slot independently.
 * Value texts use the typeface from FontCache.getDinTypeface, while unit texts keep the font they
 * were inflated with.
 */
package com.quarenia.trade.widget.trade;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.FontCache;

public class OrderTradeDescribeItemView2 extends LinearLayout {
    private String titleText;

    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    private TextView content1UnitView;
    private TextView content2UnitView;
    private TextView content3UnitView;
    private View content1Container;
    private View content2Container;
    private View content3Container;


    public OrderTradeDescribeItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTradeDescribeItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only the title is read. Its text is applied when the views are inflated.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderTradeDescribeItemView2);
        // getString gives null if the attribute is absent, so the title view starts empty.
        titleText = a.getString(0);
        a.recycle();
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_order_trade_describe_item_view2, this, true);

        titleView = findViewById(R.id.tv_title);
        content1View = findViewById(R.id.tv_content1);
        content2View = findViewById(R.id.tv_content2);
        content3View = findViewById(R.id.tv_content3);
        content1View.setTypeface(FontCache.getDinTypeface(context));
        content2View.setTypeface(FontCache.getDinTypeface(context));
        content3View.setTypeface(FontCache.getDinTypeface(context));
        content1UnitView = findViewById(R.id.tv_content1_unit);
        content2UnitView = findViewById(R.id.tv_content2_unit);
        content3UnitView = findViewById(R.id.tv_content3_unit);
        // The visibility setters toggle these containers, so hiding a slot hides its value and
        // unit together. GONE also frees the slot's space in the row.
        content1Container = findViewById(R.id.fl_content1_container);
        content2Container = findViewById(R.id.fl_content2_container);
        content3Container = findViewById(R.id.fl_content3_container);

        titleView.setText(titleText);
    }

    /**
     * Text setters never touch visibility. A slot hidden through its visibility setter keeps its
     * text and shows it again once made visible.
     */
    public void setContent1(String content) {
        content1View.setText(content);
    }

    public void setContent1Unit(String unit) {
        content1UnitView.setText(unit);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. INVISIBLE keeps the slot's space; GONE
     * removes it. The other two slots behave the same way.
     */
    public void setContent1Visibility(int visibility) {
        content1Container.setVisibility(visibility);
    }

    public void setContent2(String content) {
        content2View.setText(content);
    }

    public void setContent2Unit(String unit) {
        content2UnitView.setText(unit);
    }

    public void setContent2Visibility(int visibility) {
        content2Container.setVisibility(visibility);
    }

    public void setContent3(String content) {
        content3View.setText(content);
    }

    public void setContent3Unit(String unit) {
        content3UnitView.setText(unit);
    }

    public void setContent3Visibility(int visibility) {
        content3Container.setVisibility(visibility);
    }

    /**
     * This stores the text in titleText and shows it in the title view.
     */
    public void setTitle(String title) {
        titleText = title;
        titleView.setText(title);
    }
}
