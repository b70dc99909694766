/*
 * Callback taking a view and a boolean focus flag for it.
 */
package com.quarenia.trade.widget;

import android.view.View;

public interface FocusChangeListener {
    void onFocusChange(View view, boolean focus);
}
