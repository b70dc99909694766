/*
 * Connects LaunchAdvertisementActivity's ad image and skip label to its layout. The constructor
 * looks up each view, assigns it to the activity's field and attaches a listener that calls
 * onLaunchAdClick or onSkipClick. unbind clears the fields, detaches both listeners and may run
 * only once per binding.
 */
package com.quarenia.trade.modules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LaunchAdvertisementActivity_ViewBinding extends BaseActivity_ViewBinding {

    private LaunchAdvertisementActivity target;
    public LaunchAdvertisementActivity_ViewBinding(final LaunchAdvertisementActivity activity,
        View source) {
        super(activity, source);

        this.target = activity;
        View view;
        // findRequiredView throws with this description when the id is absent from the layout,
        // naming both the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.iv_launch_ad, "field 'mIvLaunchAd' and method 'onLaunchAdClick'");
        activity.mIvLaunchAd = Utils.castView(view, R.id.iv_launch_ad, "field 'mIvLaunchAd'", ImageView.class);
        // Kept so unbind can still remove the listener after the activity's field has been set to
        // null.
        this.launchAdView = view;

        // ButterKnife's debouncing listener filters rapid repeats before onLaunchAdClick, which
        // then applies its own 600 ms throttle.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    activity.onLaunchAdClick();
                }
            }
        );
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onSkipClick'");
        activity.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
        this.skipView = view;

        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    activity.onSkipClick();
                }
            }
        );
    }

    @Override
    public void unbind() {
        LaunchAdvertisementActivity activity = this.target;
        // A second call finds target null and throws, so each binding is unbound only once.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the other steps, so a repeated call reaches the exception above.
        this.target = null;

        activity.mIvLaunchAd = null;
        activity.mTvSkip = null;

        // Detached so the views stop holding callbacks that reference the activity.
        this.launchAdView.setOnClickListener(null);
        this.launchAdView = null;

        this.skipView.setOnClickListener(null);
        this.skipView = null;

        super.unbind();
    }

    private View launchAdView;
    private View skipView;
}
