/*
 * Turns off change animations when the RecyclerView's animator is a SimpleItemAnimator, as the
 * default animator is; any other animator, or none, is left untouched.
 */
package com.quarenia.trade.utils;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtils {

    public static void disableChangeAnimation(RecyclerView view) {
        RecyclerView.ItemAnimator itemAnimator = view.getItemAnimator();
        if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }
}
