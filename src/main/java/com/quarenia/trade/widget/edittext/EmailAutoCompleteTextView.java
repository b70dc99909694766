/*
 * Email input that suggests domain suffixes and puts a tap-to-clear icon at the end of the field.
 * The fixed suffix list feeds a private ArrayAdapter, and performFiltering chooses which part of
 * the typed text becomes the filter prefix. When a suggestion is picked, replaceText keeps the
 * local part before '@', and each dropdown row shows the typed text plus only the part of the
 * suffix not yet typed. The clear icon is the end compound drawable, added or removed on text and
 * focus changes, and onTouchEvent clears the text when a tap lands on it.
 */
package com.quarenia.trade.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.FocusChangeListener;

public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private FocusChangeListener editFocusListener;
    /**
     * Every entry starts with '@', which is why filtering on "@" alone in performFiltering matches
     * all of them.
     */
    private String[] emailSuffixes = {
            "@gmail.com",
            "@yahoo.com",
            "@hotmail.com",
            "@163.com",
            "@qq.com"
    };

    private Drawable endDrawable;

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void clearText() {
        setText("");
    }

    private void initView(Context context) {
        endDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        endDrawable.setBounds(0, 0, endDrawable.getIntrinsicWidth(), endDrawable.getIntrinsicHeight());
        setAdapter(new SuggestionAdapter(context, R.layout.item_email_suggestion_view, emailSuffixes));
        setThreshold(1);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the icon appears only if there is text, and losing focus always removes
                // it; the external listener is notified afterwards in both cases.
                if (hasFocus && !StringUtils.isNullString(getText().toString())) {
                    setCompoundDrawablesRelative(null, null, endDrawable, null);
                } else {
                    setCompoundDrawablesRelative(null, null, null, null);
                }
                if (editFocusListener != null) {
                    editFocusListener.onFocusChange(v, hasFocus);
                }

            }
        });

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Any non-empty text shows the clear icon even without focus, so the focus handler's rule
        // is only applied again at the next focus change.
        if (StringUtils.isNullOrEmptyText(text)) {
            setCompoundDrawablesRelative(null, null, null, null);
        } else {
            setCompoundDrawablesRelative(null, null, endDrawable, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Taps are checked only on release and only while the clear icon fills end slot 2. In
        // right-to-left layout the icon sits on the left, between the end padding and the total
        // end padding. In left-to-right layout the same band is measured from the right edge:
        // width 300, total end padding 60 and end padding 12 give x from 240 to 288.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawablesRelative()[2] != null) {
                float eventX = motionEvent.getX();
                if (LanguageUtils.isRightToLeft()) {
                    if (eventX >= getPaddingEnd() && eventX <= getTotalPaddingEnd()) {
                        clearText();
                    }
                } else {
                    if (eventX >= (getWidth() - getTotalPaddingEnd()) && eventX <= (getWidth() - getPaddingEnd())) {
                        clearText();
                    }
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        // 自动补全
        int index = filterText.indexOf("@");
        if (index == -1) {
            // Input such as "bob" filters on "@", so every suffix is offered, while "bob.x" or
            // empty text closes the list. Once '@' is typed, "bob@gm" filters on "@gm" and keeps
            // only "@gmail.com".
            if (filterText.matches("^[a-zA-Z0-9_+]+$")) {
                // 如果输入框中仅包含字母、数字、下划线、+
                // 就进行强制补全
                super.performFiltering("@", keyCode);
            } else {
                dismissDropDown();
            }
        } else {
            super.performFiltering(filterText.substring(index), keyCode);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        String currentText = getText().toString();
        int index = currentText.indexOf("@");
        if (index != -1) {
            currentText = currentText.substring(0, index);
        }
        super.replaceText(currentText + text);
    }

    public void setEditFocusChangeListener(FocusChangeListener listener) {
        editFocusListener = listener;
    }

    private class SuggestionAdapter extends ArrayAdapter<String> {

        public SuggestionAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_email_suggestion_view, null);
            }
            TextView emailSuffixText = (TextView) convertView.findViewById(R.id.tv_email_suffix);

            // getText reads the outer field's text. The characters from '@' onward are cut off the
            // front of the suffix: "bob@gm" gives a count of 3, so "@gmail.com" becomes "ail.com".
            // Both pieces then go to SpanUtils with the same green colour and size 14.
            String text = getText().toString();
            int index = text.indexOf("@");
            String email = getItem(position);
            if (index != -1) {
                int count = text.length() - index;
                if (count <= email.length())
                    email = email.substring(count);
            }
            emailSuffixText.setText(SpanUtils.buildColorSizeSpan(text, email, getContext().getResources().getColor(R.color.common_text_green),
                    getContext().getResources().getColor(R.color.common_text_green), 14, 14, true));

            return convertView;
        }
    }

}
