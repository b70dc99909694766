/*
 * Holds the screen's SafeVerifyView, looked up in initViews, and checks the user's second-factor
 * state each time refreshVerifyState runs. BaseActivity must call initViews before initData,
 * because the check touches the view. Each run calls exactly one of the two hooks, so a subclass
 * that reruns the check, for example after the state may have changed, gets the matching hook
 * again.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.wallet.SafeVerifyView;

/**
 * A screen that moves funds and so needs a second factor (authenticator or phone) first. Its
 * layout holds a SafeVerifyView with the id safeVerifyView: while no factor is bound that prompt
 * is shown and onUnverified() runs, otherwise the prompt is hidden and onVerified() runs.
 * refreshVerifyState() does this once the views and listeners are set up (from initData); a
 * subclass runs its own setup there after calling super.
 */
public abstract class BaseTradeActivity extends BaseActivity {

    /**
     * Stays null if the layout lacks R.id.safeVerifyView, and then refreshVerifyState throws.
     */
    protected SafeVerifyView safeVerifyView;

    @Override
    protected void initViews() {
        super.initViews();
        safeVerifyView = findViewById(R.id.safeVerifyView);
    }

    @Override
    protected void initData() {
        super.initData();
        refreshVerifyState();
    }

    /**
     * Reads UserSession on every call rather than caching, so a rerun reflects the latest binding
     * state.
     */
    protected void refreshVerifyState() {
        if (UserSession.hasAnyVerification()) {
            safeVerifyView.setVisibility(View.GONE);
            onVerified();
        } else {
            safeVerifyView.setVisibility(View.VISIBLE);
            onUnverified();
        }
    }

    /**
     * A second factor is bound: the screen's content may be shown.
     */
    protected void onVerified() {
    }

    /**
     * No second factor yet: the screen's content stays hidden behind the prompt.
     */
    protected void onUnverified() {
    }
}
