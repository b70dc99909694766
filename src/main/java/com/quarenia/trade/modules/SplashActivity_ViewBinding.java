/*
 * A ButterKnife binding that fills SplashActivity's animation and logo fields from the layout and
 * clears them on unbind. findRequiredViewAsType throws when a view is missing or has another type,
 * and names the field in its message.
 */
package com.quarenia.trade.modules;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SplashActivity activity;

    public SplashActivity_ViewBinding(SplashActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        activity.mLavSplash = Utils.findRequiredViewAsType(source, R.id.lav_splash, "field 'mLavSplash'",
                LottieAnimationView.class);
        activity.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity activity = this.activity;
        // Clearing activity first makes a second unbind throw rather than clear the fields twice.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mLavSplash = null;
        activity.mIvLogo = null;

        super.unbind();
    }
}
