/*
 * Copies plain text to the system clipboard under an empty label, returning silently for null or
 * empty text or when no clipboard service is available. copyTextWithToast delegates to copyText
 * and then shows the copy-success toast, even when copyText returned early.
 */
package com.quarenia.trade.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.quarenia.trade.R;

public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        ClipData clipData = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void copyTextWithToast(Context context, String text) {
        copyText(context, text);
        ToastUtils.show(context.getString(R.string.copy_success));
    }
}
