package com.quarenia.trade.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Spannable text whose style calls apply to the current ranges. Ranges start as the whole text,
 * and each highlight call replaces them.
 */
public final class TextSpanBuilder extends SpannableString {

    private final Context context;
    private final int spanFlags = SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Each pair holds a start index (inclusive) and an end index (exclusive).
     */
    private final List<Pair<Integer, Integer>> ranges;

    public TextSpanBuilder(final Context context, final CharSequence charSequence) {
        super(charSequence);
        this.context = context;
        ranges = CollectionsKt.mutableListOf(new Pair[]{new Pair<>(0, charSequence.length())});
    }

    private TextSpanBuilder applyStyle(final int style) {
        for (Pair<Integer, Integer> range : ranges) {
            setSpan(new StyleSpan(style), range.getFirst(), range.getSecond(), spanFlags);
        }
        return this;
    }

    public TextSpanBuilder highlightAll(final String target) {
        // With no match the ranges are left empty, so later style calls do nothing.
        ranges.clear();
        List<Integer> indices = findAllIndices(toString(), target);
        for (int index : indices) {
            ranges.add(new Pair<>(index, index + target.length()));
        }
        return this;
    }

    public TextSpanBuilder setBold() {
        return applyStyle(Typeface.BOLD);
    }

    public TextSpanBuilder highlightFirst(final String target) {
        ranges.clear();
        int index = StringsKt.indexOf(toString(), target, 0, false);
        if (index != -1) {
            ranges.add(new Pair<>(index, index + target.length()));
        }
        return this;
    }

    public List<Integer> findAllIndices(final String src, final String target) {
        List<Integer> indices = new ArrayList<>();
        // The next search starts at index + 1, so overlapping matches count; "aa" in "aaa" is
        // found at 0 and 1. An empty target matches before each character, and the search stops at
        // the end, where a search from past it would keep answering the text's length.
        for (int index = StringsKt.indexOf(src, target, 0, false); index >= 0 && index < src.length(); index = StringsKt.indexOf(src, target, index + 1, false)) {
            indices.add(index);
        }
        return indices;
    }

    public TextSpanBuilder removeBold() {
        // A NORMAL style span adds to a bold one rather than undoing it, so the bold spans are cut
        // out of the ranges; what a bold span covered outside them stays bold.
        for (Pair<Integer, Integer> range : ranges) {
            for (StyleSpan span : getSpans(range.getFirst(), range.getSecond(), StyleSpan.class)) {
                if (span.getStyle() != Typeface.BOLD) {
                    continue;
                }
                int spanStart = getSpanStart(span);
                int spanEnd = getSpanEnd(span);
                removeSpan(span);
                if (spanStart < range.getFirst()) {
                    setSpan(new StyleSpan(Typeface.BOLD), spanStart, range.getFirst(), spanFlags);
                }
                if (spanEnd > range.getSecond()) {
                    setSpan(new StyleSpan(Typeface.BOLD), range.getSecond(), spanEnd, spanFlags);
                }
            }
        }
        return applyStyle(Typeface.NORMAL);
    }

    public TextSpanBuilder setOnTextClickListener(final TextView textView,
                                                  final Function0<Unit> onTextClickListener) {
        for (Pair<Integer, Integer> range : ranges) {
            setSpan(new ClickableTextSpan(onTextClickListener), range.getFirst(), range.getSecond(), spanFlags);
        }

        // A transparent highlight hides the press tint, and LinkMovementMethod is what makes the
        // clickable spans receive taps.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * The size is taken in dp because AbsoluteSizeSpan's second argument is true.
     */
    public TextSpanBuilder setTextSize(final int sizeDp) {
        for (Pair<Integer, Integer> range : ranges) {
            setSpan(new AbsoluteSizeSpan(sizeDp, true), range.getFirst(), range.getSecond(), spanFlags);
        }
        return this;
    }

    public TextSpanBuilder setTextColor(final int resId) {
        for (Pair<Integer, Integer> range : ranges) {
            setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, resId)), range.getFirst(), range.getSecond(), spanFlags);
        }
        return this;
    }

    public TextSpanBuilder markLast(final String target) {
        ranges.clear();
        int index = StringsKt.lastIndexOf(toString(), target, toString().length(), false);
        if (index != -1) {
            ranges.add(new Pair<>(index, index + target.length()));
        }
        return this;
    }

    /**
     * Sets the font resource on the current ranges; a font that fails to load leaves them as they
     * are.
     */
    public TextSpanBuilder setFont(final int fontResId) {
        Typeface typeface = ResourcesCompat.getFont(context, fontResId);
        if (typeface != null) {
            for (Pair<Integer, Integer> range : ranges) {
                setSpan(new TypefaceSpan(typeface), range.getFirst(), range.getSecond(), spanFlags);
            }
        }
        return this;
    }

    /**
     * Style calls take effect at once, so this only ends the styling of the current ranges: they
     * go back to the whole text.
     */
    public TextSpanBuilder applySpan() {
        ranges.clear();
        ranges.add(new Pair<>(0, length()));
        return this;
    }
}
