/*
 * ButterKnife binding for ShareHybridActivity. The constructor looks up iv_end, assigns it to
 * mIvEnd and routes its clicks to onIvEndClick through a debouncing listener; unbind reverses this
 * before the base binding unbinds.
 */
package com.quarenia.trade.base.hybrid;

import android.view.View;
import android.widget.ImageView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ShareHybridActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ShareHybridActivity activity;

    private View clickedView;

    public ShareHybridActivity_ViewBinding(ShareHybridActivity activity, View rootView) {
        super(activity, rootView);

        this.activity = activity;
        // findRequiredView fails when the layout lacks iv_end; the description string names what
        // was being bound.
        View refView = Utils.findRequiredView(rootView, R.id.iv_end, "field 'mIvEnd' and method 'onIvEndClick'");
        activity.mIvEnd = Utils.castView(refView, R.id.iv_end, "field 'mIvEnd'", ImageView.class);

        clickedView = refView;
        refView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onIvEndClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShareHybridActivity activity = this.activity;
        // A second unbind throws, because the first one cleared the activity reference.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;
        activity.mIvEnd = null;

        clickedView.setOnClickListener(null);
        clickedView = null;

        super.unbind();
    }
}
