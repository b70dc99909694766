/*
 * Builds an input row from layout_common_edit and wires its parts together. The constructor
 * inflates the layout, binds the child views with ButterKnife and only then applies the XML
 * attributes, so the bound fields can't be used before bind. The field's focus listener repaints
 * the divider and then forwards to editFocusChangeListener, so callers register through
 * setEditFocusChangeListener. The divider colour is shared state: setHelperText paints it, and the
 * next focus change or clearHelperText returns it to the focus or line colour.
 */
package com.quarenia.trade.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.FocusChangeListener;

/**
 * An input row: a ClearEditText with an optional end icon or end text (a "send code" button),
 * a divider line that turns to the focus colour while the field has focus, and a helper line
 * under it for hints and errors. Attributes: android:hint, android:inputType, android:maxLength
 * (also the length isValid asks for), endText, endIcon.
 */
public class CommonEditLayout extends LinearLayout {

    /**
     * Bound fields are null until ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.et_content)
    ClearEditText mEtContent;
    @BindView(R.id.tv_content_divider)
    TextView mTvContentDivider;
    @BindView(R.id.tv_helper)
    TextView mTvHelper;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.tv_end)
    TextView mTvEnd;

    private FocusChangeListener editFocusChangeListener;
    /**
     * Exact length that isValid requires, taken from android:maxLength; 0 when the attribute is
     * absent, and then any non-empty text is valid.
     */
    private int requiredLength;

    public CommonEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_common_edit, this, true);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonEditLayout);
        mEtContent.setHint(a.getString(R.styleable.CommonEditLayout_android_hint));
        // -1 marks the attribute as absent, which leaves the field's own input type.
        int inputType = a.getInt(R.styleable.CommonEditLayout_android_inputType, -1);
        if (inputType != -1) {
            mEtContent.setInputType(inputType);
        }
        requiredLength = a.getInt(R.styleable.CommonEditLayout_android_maxLength, 0);
        if (requiredLength > 0) {
            // Replaces the field's filter list; the same number caps typing, so the text never
            // grows past requiredLength.
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(requiredLength)});
        }
        String endText = a.getString(R.styleable.CommonEditLayout_endText);
        if (!TextUtils.isEmpty(endText)) {
            mTvEnd.setText(endText);
            mTvEnd.setVisibility(VISIBLE);
        }
        Drawable endIcon = a.getDrawable(R.styleable.CommonEditLayout_endIcon);
        if (endIcon != null) {
            mIvEnd.setImageDrawable(endIcon);
            mIvEnd.setVisibility(VISIBLE);
        }
        // The TypedArray is recycled after the last read.
        a.recycle();

        // Overwrites any focus listener on the field; ClearEditText follows focus by override, so
        // its button keeps working.
        mEtContent.setOnFocusChangeListener((v, hasFocus) -> {
            updateDividerColor();
            if (editFocusChangeListener != null) {
                editFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
        mIvEnd.setOnClickListener(v -> onIvEndClick());
        // Sets the starting line colour, since no focus change has happened yet.
        updateDividerColor();
    }

    public ClearEditText getEditText() {
        return mEtContent;
    }

    public TextView getEndTextView() {
        return mTvEnd;
    }

    public TextView getHelperTextView() {
        return mTvHelper;
    }

    public void setText(String text) {
        mEtContent.setText(text);
        // Puts the cursor after the new text; text longer than the LengthFilter allows is cut
        // first, so length() is the kept length.
        mEtContent.setSelection(mEtContent.length());
    }

    public void setEditFocusChangeListener(FocusChangeListener listener) {
        this.editFocusChangeListener = listener;
    }

    public boolean isEditFocused() {
        return mEtContent.hasFocus();
    }

    /**
     * Filled in, and exactly android:maxLength long when the layout gives one (a 6-digit code).
     */
    public boolean isValid() {
        int length = mEtContent.length();
        // With android:maxLength 6, "12345" fails and "123456" passes; without the attribute, a
        // single character passes.
        return length > 0 && (requiredLength <= 0 || length == requiredLength);
    }

    /**
     * Shows text under the field in textColor and paints the divider dividerColor (an error
     * in red, a "code sent" hint in the primary colours).
     */
    public void setHelperText(String text, int textColor, int dividerColor) {
        mTvHelper.setText(text);
        mTvHelper.setTextColor(textColor);
        mTvHelper.setVisibility(VISIBLE);
        // This colour stays until the field gains or loses focus, when updateDividerColor repaints
        // it, or until clearHelperText.
        mTvContentDivider.setBackgroundColor(dividerColor);
    }

    /**
     * Hides the helper line and gives the divider its focus colour back.
     */
    public void clearHelperText() {
        mTvHelper.setText("");
        mTvHelper.setVisibility(GONE);
        updateDividerColor();
    }

    /**
     * The divider in the focus colour while the field has focus, else in the line colour.
     */
    public void updateDividerColor() {
        mTvContentDivider.setBackgroundColor(ContextCompat.getColor(getContext(),
                isEditFocused() ? R.color.widget_line_focused : R.color.widget_line));
    }

    /**
     * The end icon's action: puts the cursor at the end of the text and opens the keyboard on
     * the field.
     */
    public void onIvEndClick() {
        // Focus comes first, so that the keyboard request applies to this field.
        mEtContent.requestFocus();
        mEtContent.setSelection(mEtContent.length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEtContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
