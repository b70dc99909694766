/*
 * Generated-style view binding that fills BaseActivity's title-bar fields from the window and
 * clears them again. Each constructor looks up every field by id in the source view and leaves
 * null where the layout lacks the view, so no lookup fails. unbind must run once, after binding; a
 * subclass binding's unbind has to call this one.
 */
package com.quarenia.trade.base.component.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import com.quarenia.trade.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds BaseActivity's title bar. ButterKnife.bind(activity) takes the activity's own
 * Xxx_ViewBinding, whose constructor calls this one first; a screen without its own binding gets
 * this one. The views are optional, since a screen may replace the layout.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // The decor view is the whole window, so the ids are searched across the full layout,
        // title bar and content alike.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
        // An optional lookup yields null instead of throwing when the id is absent, so every
        // title-bar field may be null afterwards.
        target.mToolbar = Utils.findOptionalViewAsType(source, R.id.base_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvClose = Utils.findOptionalViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRightOne = Utils.findOptionalViewAsType(source, R.id.iv_right_one, "field 'mIvRightOne'", ImageView.class);
        target.mTvRightTitle = Utils.findOptionalViewAsType(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
        // The divider is a plain View, so no type check is needed; it is still null when the id is
        // missing.
        target.mTitleDivider = source.findViewById(R.id.view_title_divider);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped first, so any later unbind call hits the check above.
        this.target = null;
        target.mToolbar = null;
        target.mIvClose = null;
        target.mTvTitle = null;
        target.mIvRightOne = null;
        target.mTvRightTitle = null;
        target.mTitleDivider = null;
    }
}
