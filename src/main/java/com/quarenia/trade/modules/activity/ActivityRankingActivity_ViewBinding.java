/*
 * Connects ActivityRankingActivity's annotated view fields to the inflated layout and routes
 * clicks on the rule text to onActivityRuleClick. The constructor looks up each required view by
 * id and casts it to the field's type, failing with a message naming the field if a view is
 * missing or of the wrong type. unbind undoes this once: it clears the fields, detaches the click
 * listener and then lets the base binding release its own views.
 */
package com.quarenia.trade.modules.activity;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ActivityRankingActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private ActivityRankingActivity target;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View activityRuleView;

    public ActivityRankingActivity_ViewBinding(ActivityRankingActivity target, View view) {
        super(target, view);
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'",
                TextView.class);

        target.mSmartTabLayout = Utils.findRequiredViewAsType(view, R.id.smart_tab_layout, "field 'mSmartTabLayout'",
                SmartTabLayout.class);

        target.mVpRanking = Utils.findRequiredViewAsType(view, R.id.vp_ranking, "field 'mVpRanking'",
                ViewPager.class);

        target.mTvMyRank = Utils.findRequiredViewAsType(view, R.id.tv_my_rank, "field 'mTvMyRank'",
                TextView.class);

        target.mTvMyAccount = Utils.findRequiredViewAsType(view, R.id.tv_my_account, "field 'mTvMyAccount'",
                TextView.class);

        target.mTvMyAmount = Utils.findRequiredViewAsType(view, R.id.tv_my_amount, "field 'mTvMyAmount'",
                TextView.class);

        target.mTvMyAmountUnit = Utils.findRequiredViewAsType(view, R.id.tv_my_amount_unit, "field 'mTvMyAmountUnit'",
                TextView.class);

        target.mTvUpdateTime = Utils.findRequiredViewAsType(view, R.id.tv_update_time, "field 'mTvUpdateTime'",
                TextView.class);

        target.mCoordinatorLayout = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar_layout, "field 'mCoordinatorLayout'",
                CoordinatorLayout.class);

        target.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'mAppBarLayout'",
                AppBarLayout.class);

        // The rule view is fetched untyped first because it serves both the field and the click
        // handler, and the description names both in any lookup error.
        View view1 = Utils.findRequiredView(view, R.id.tv_activity_rule, "field 'mTvActivityRule' and method 'onActivityRuleClick'");
        target.mTvActivityRule = Utils.castView(view1, R.id.tv_activity_rule, "field 'mTvActivityRule'",
                TextView.class);
        activityRuleView = view1;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onActivityRuleClick.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActivityRuleClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityRankingActivity target = this.target;
        // A second unbind throws, because the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mSmartTabLayout = null;
        target.mVpRanking = null;
        target.mTvMyRank = null;
        target.mTvMyAccount = null;
        target.mTvMyAmount = null;
        target.mTvMyAmountUnit = null;
        target.mTvUpdateTime = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mTvActivityRule = null;

        // Removing the listener also drops its captured reference to the activity.
        activityRuleView.setOnClickListener(null);
        activityRuleView = null;

        super.unbind();
    }
}
