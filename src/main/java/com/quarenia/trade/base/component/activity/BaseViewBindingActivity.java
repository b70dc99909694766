/*
 * Base for screens that build their content from a generated binding rather than a layout
 * resource.
 */
package com.quarenia.trade.base.component.activity;

import android.view.View;

/**
 * A screen whose views come from a generated view binding instead of a layout id: it inflates
 * its binding in createContentView, and BaseActivity puts the binding's root under the title bar
 * before initViews runs.
 */
public abstract class BaseViewBindingActivity extends BaseActivity {

    @Override
    protected final int getLayoutId() {
        // Final, so a subclass cannot supply a layout id next to its binding.
        return 0;
    }

    /**
     * Inflates the screen's binding, keeps it, and returns its root.
     */
    @Override
    protected abstract View createContentView();
}
