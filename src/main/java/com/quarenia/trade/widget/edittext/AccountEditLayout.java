/*
 * Adds a format check for an email or phone account to the common input row; the check takes the
 * string it is given rather than reading the field.
 */
package com.quarenia.trade.widget.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;

/**
 * The login account field: a CommonEditLayout that takes an email address or a phone number.
 */
public class AccountEditLayout extends CommonEditLayout {

    public AccountEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An email address, or a phone number of 5 to 15 digits with an optional leading '+'.
     */
    public boolean isValidAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        // Leading and trailing spaces are ignored: " +12345 " passes as a phone number, while
        // "1234" (four digits) and a string of only spaces fail.
        String trimmed = account.trim();
        return Patterns.EMAIL_ADDRESS.matcher(trimmed).matches() || trimmed.matches("\\+?\\d{5,15}");
    }
}
