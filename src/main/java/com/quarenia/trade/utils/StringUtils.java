/*
 * String helpers: null-or-empty checks that also treat the literal text "null" as empty, HTML
 * font-color wrapping, email and phone masking for display, and a clipboard copy that shows a
 * toast.
 */
package com.quarenia.trade.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quarenia.trade.R;

public class StringUtils {

    /**
     * Only three casings of "null" are caught here, unlike isNullString, and String.equals matches
     * only String instances, so another CharSequence holding "null" counts as non-empty.
     */
    public static boolean isNullOrEmptyText(CharSequence text) {
        return text == null || text.length() == 0 || "null".equals(text) || "Null".equals(text)
                || "NULL".equals(text);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        manager.setPrimaryClip(clip);
        ToastUtils.show(context.getString(R.string.copy_success));
    }

    public static boolean isNullString(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * 格式化特定字体颜色的字段
     */
    public static String formatColoredText(String text, String color) {
        // Either value null, empty or "null" in any case yields an empty string instead of markup.
        if (isNullString(text) || isNullString(color)) {
            return "";
        }
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static String maskEmail(String email) {
        if (isNullString(email) || !EmailUtils.isValidEmail(email)) {
            return email;
        }

        int indexOfAt = email.indexOf("@");
        String emailName = email.substring(0, indexOfAt);
        String emailSuffix = email.substring(indexOfAt);
        if (emailName.length() <= 3) {
            emailName = emailName.charAt(0) + "***";
        } else {
            emailName = emailName.substring(0, 3) + "***";
        }
        return emailName + emailSuffix;
    }

    /**
     * Under 3 characters is unchanged; 3 to 6 keep the first two ("123456" to "12***"); longer
     * values keep the first and last three ("13812345678" to "138***678").
     */
    public static String maskPhone(String phone) {
        if (isNullString(phone)) {
            return phone;
        }

        if (phone.length() < 3) {
            return phone;
        }
        if (phone.length() <= 6) {
            phone = phone.substring(0, 2) + "***";
        } else {
            phone = phone.substring(0, 3) + "***" + phone.substring(phone.length() - 3);
        }
        return phone;
    }
}
