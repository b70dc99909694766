/*
 * Frame layout that hands the same window insets to every child instead of letting the first child
 * consume them.
 */
package com.quarenia.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);

        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Asks for insets again whenever a child is added, so the new child receives them
                // too.
                WindowInsetsFrameLayout.this.requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View view, View view1) {

            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        // Returns the original insets, ignoring what each child's dispatch returned.
        return insets;
    }
}
