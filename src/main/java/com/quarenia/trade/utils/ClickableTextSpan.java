/*
 * Wraps a Kotlin no-argument callback as a clickable span, so tapping the span's text runs the
 * callback, and draws that text without an underline.
 */
package com.quarenia.trade.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ClickableTextSpan extends ClickableSpan {
    final Function0<Unit> listener;

    ClickableTextSpan(final Function0<Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View widget) {
        listener.invoke();
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // Because super is not called, the base class never applies its link colour, so the text
        // keeps whatever colour other spans or the view give it.
        ds.setUnderlineText(false);
    }
}
