/*
 * A vertical cell with a title over a value. The title text, value text, value size, alignment
 * side and trailing arrow come from XML attributes read at construction. After that, callers can
 * replace the title (optionally with a parenthesised suffix) and drive two value rows separately.
 * Attributes are read before inflating because inflateViews applies the stored fields to the views
 * it finds. In each value row, uniform auto-size is enabled after the fixed size is set, so
 * auto-size governs the text size while it stays on.
 */
package com.quarenia.trade.widget.trade;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.widget.DigitalFontTextView;

public class CellItemView extends LinearLayout {
    private String titleText;
    private String contentText;
    private int contentTextSize;

    private TextView titleView;
    private DigitalFontTextView contentView;
    private DigitalFontTextView secondContentView;

    private boolean rightAligned = false;
    private boolean arrowVisible = false;

    public CellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        readAttributes(context, attrs);
        inflateViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellItemView);
        // Attributes are read by styleable index, so these numbers must match the order of the
        // CellItemView attribute entries. getString yields null when an attribute is absent, and
        // setText then shows an empty title or value.
        titleText = a.getString(3);
        contentText = a.getString(0);
        // Without the attribute, the size falls back to DensityUtils.dp2px(context, 12), a pixel
        // value that matches the COMPLEX_UNIT_PX used when it is applied.
        contentTextSize = a.getDimensionPixelSize(1,
                DensityUtils.dp2px(context, 12.0F));
        rightAligned = a.getBoolean(2, false);
        arrowVisible = a.getBoolean(4, false);
        // Recycled only after every value is copied into fields, since the TypedArray must not be
        // read once recycled.
        a.recycle();
    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cell_item, this, true);

        LinearLayout titleLayout = findViewById(R.id.ll_title);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        // Uniform auto-size from 10 to 14 dp in 1 dp steps. It is set after the fixed size, so
        // while enabled it chooses the size that fits the view's bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(contentView, 10, 14, 1, TypedValue.COMPLEX_UNIT_DIP);
        secondContentView = findViewById(R.id.tv_second_content);
        secondContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(secondContentView, 10, 14, 1, TypedValue.COMPLEX_UNIT_DIP);
        View arrowIcon = findViewById(R.id.iv_arrow);

        titleView.setText(titleText);
        contentView.setText(contentText);
        // INVISIBLE rather than GONE keeps the arrow's space, so the cell's content does not shift
        // when the arrow is hidden.
        arrowIcon.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);

        // Both gravity and textAlignment are set per view, using relative START/END values, so END
        // means the right edge in left-to-right layouts and the left edge in right-to-left ones.
        int textAlignment;
        int horizontalGravity;
        if (rightAligned) {
            titleView.setGravity(Gravity.END);
            contentView.setGravity(Gravity.END);
            secondContentView.setGravity(Gravity.END);
            horizontalGravity = Gravity.END;
            textAlignment = View.TEXT_ALIGNMENT_VIEW_END;
        } else {
            titleView.setGravity(Gravity.START);
            contentView.setGravity(Gravity.START);
            secondContentView.setGravity(Gravity.START);
            horizontalGravity = Gravity.START;
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START;
        }
        titleView.setTextAlignment(textAlignment);
        contentView.setTextAlignment(textAlignment);
        secondContentView.setTextAlignment(textAlignment);
        // LayoutParams here is LinearLayout.LayoutParams, so the layout must place ll_title inside
        // a LinearLayout or this cast throws. Its gravity moves the whole title row to the chosen
        // side.
        LayoutParams titleLayoutLayoutParams = (LayoutParams) titleLayout.getLayoutParams();
        titleLayoutLayoutParams.gravity = horizontalGravity;
        titleLayout.setLayoutParams(titleLayoutLayoutParams);
    }

    public void setTitleWithSuffix(String title, String suffix) {
        setTitleWithSuffixSized(title, suffix, 12, 12);
    }

    public void setTitleWithSuffixSized(String title, String suffix, int titleSp, int suffixSp) {
        // The suffix is wrapped in parentheses: title "Price" with suffix "ABC" passes the parts
        // "Price" and "(ABC)" to SpanUtils.buildSizePairSpan. A null suffix becomes "(null)"
        // through string concatenation.
        suffix = "(" + suffix + ")";
        SpannableString sizeSpan = SpanUtils.buildSizePairSpan(title,suffix, titleSp, suffixSp);
        titleView.setText(sizeSpan);
    }

    public DigitalFontTextView getContentView() {
        return contentView;
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Enabling switches to the platform's default auto-size range instead of the 10–14 dp range
     * set at inflation. Disabling stops auto-sizing for this view.
     */
    public void setContentAutoSize(boolean enable) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(contentView,
                enable ? TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM : TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setOnContentClickListener(OnClickListener l) {
        contentView.setOnClickListener(l);
    }

    public void setOnTitleClickListener(OnClickListener l) {
        titleView.setOnClickListener(l);
    }

    public void setSecondContent(CharSequence content) {
        secondContentView.setText(content);
    }

    public void setSecondContent(String content) {
        secondContentView.setText(content);
    }

    public void setSecondContentAutoSize(boolean enable) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(secondContentView,
                enable ? TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM : TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
    }

    public void setSecondContentColor(int color) {
        secondContentView.setTextColor(color);
    }

    public void setSecondContentVisibility(int visibility) {
        secondContentView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
