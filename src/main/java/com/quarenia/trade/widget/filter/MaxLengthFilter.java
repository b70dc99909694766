/*
 * InputFilter that caps the edited text at maxLength chars and tells a listener whenever input is
 * cut short or refused.
 */
package com.quarenia.trade.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthFilter implements InputFilter {

    private final int maxLength;
    private final OnLimitReachedListener limitListener;

    public MaxLengthFilter(int maxLength, OnLimitReachedListener limitListener) {
        this.maxLength = maxLength;
        this.limitListener = limitListener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the room left once the replaced range is removed. For example, with maxLength
        // 10, a 9-char field and no selection, keep is 1.
        int keep = maxLength - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            if (limitListener != null) {
                limitListener.onLimitReached();
            }
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // keep becomes an index into source. It backs off one char so the cut never splits a
            // surrogate pair; if that leaves nothing, empty text is returned without calling the
            // listener.
            keep += start;
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            if (limitListener != null) {
                limitListener.onLimitReached();
            }
            return source.subSequence(start, keep);
        }
    }

    public interface OnLimitReachedListener {
        void onLimitReached();
    }
}
