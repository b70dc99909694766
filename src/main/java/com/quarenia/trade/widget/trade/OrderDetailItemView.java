/*
 * A title-and-amount row. The title comes from the first styleable attribute at construction and
 * can later be replaced by a two-part sized title. The amount is set as plain text in a view using
 * the typeface from FontCache.getDinTypeface. Attributes are read before inflation because
 * inflateViews applies the stored title.
 */
package com.quarenia.trade.widget.trade;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.FontCache;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.widget.textview.AutofitTextView;

public class OrderDetailItemView extends LinearLayout {
    private String titleText;

    private TextView titleView;
    private AutofitTextView amountView;

    public OrderDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderDetailItemView);
        // getString returns null when the attribute is absent, leaving the title empty.
        titleText = a.getString(0);
        a.recycle();
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_item, this, true);

        titleView = findViewById(R.id.tv_amount_title);
        amountView = findViewById(R.id.tv_amount);
        amountView.setTypeface(FontCache.getDinTypeface(context));

        titleView.setText(titleText);
    }

    public void setTitleWithSuffix(String title, String suffix, int titleSize, int suffixSize) {
        // A space separates the parts: ("Amount", "ABC", 14, 12) passes "Amount" and " ABC" with
        // those two sizes to SpanUtils.buildSizePairSpan.
        suffix = " " + suffix;
        SpannableString sizeSpan = SpanUtils.buildSizePairSpan(title, suffix, titleSize, suffixSize);
        titleView.setText(sizeSpan);
    }

    public void setAmountContent(String content) {
        amountView.setText(content);
    }
}
