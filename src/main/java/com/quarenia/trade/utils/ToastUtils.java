/*
 * Shows toasts through one shared Toast reference that only the main thread touches. Calls from
 * other threads are reposted to the main looper, so current is always read and replaced on the
 * same thread. showError and showSuccess put a mark string in front of the text and centre the
 * toast, while show uses the plain text at the default position.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quarenia.trade.R;

/**
 * Short toasts on the app context, from any thread. A new toast replaces the one still showing,
 * so quick repeats don't queue up. Empty texts are not shown.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(CharSequence text) {
        showToast(text, 0);
    }

    public static void show(int resId) {
        // The resource text goes through the same empty check, so an empty string resource shows
        // nothing.
        show(AppContextHolder.getContext().getString(resId));
    }

    /**
     * A failure: the text with the error mark in front of it, centred.
     */
    public static void showError(CharSequence text) {
        showToast(text, R.string.toast_error_mark);
    }

    /**
     * A success: the text with the success mark in front of it, centred.
     */
    public static void showSuccess(CharSequence text) {
        showToast(text, R.string.toast_success_mark);
    }

    private static void showToast(final CharSequence text, final int markResId) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> showToast(text, markResId));
            return;
        }
        Context context = AppContextHolder.getContext();
        // A markResId of 0 means no mark; otherwise the mark and the text are joined with a single
        // space.
        CharSequence message = markResId == 0 ? text : context.getString(markResId) + " " + text;
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (markResId != 0) {
            current.setGravity(Gravity.CENTER, 0, 0);
        }
        current.show();
    }
}
