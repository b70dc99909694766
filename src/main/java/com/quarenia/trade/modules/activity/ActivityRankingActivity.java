/*
 * Shows a leaderboard screen for up to three market campaigns (deposit, total trade, net buy)
 * carried in one MarketActivityConfig passed through the launch Intent. handleIntent reads the
 * config, then initViews builds one ActivityRankingFragment tab for each campaign that is present
 * and records each tab's type in tabTypes, so a pager position can be turned into a type. Each
 * fragment loads its own ranking and hands it back through updateRankingBean, which caches it by
 * type in rankingBeans. The header title, the rule link and the user's own rank row are redrawn
 * from that cache whenever the selected page changes, and swiping is blocked so pages are changed
 * from the tab strip.
 */
package com.quarenia.trade.modules.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.activity.ActivityBean;
import com.quarenia.trade.model.activity.ActivityRankingBean;
import com.quarenia.trade.model.activity.MarketActivityConfig;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.DateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityRankingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.vp_ranking)
    ViewPager mVpRanking;
    @BindView(R.id.tv_my_rank)
    TextView mTvMyRank;
    @BindView(R.id.tv_my_account)
    TextView mTvMyAccount;
    @BindView(R.id.tv_my_amount)
    TextView mTvMyAmount;
    @BindView(R.id.tv_my_amount_unit)
    TextView mTvMyAmountUnit;
    @BindView(R.id.tv_update_time)
    TextView mTvUpdateTime;
    @BindView(R.id.collapsing_toolbar_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_activity_rule)
    TextView mTvActivityRule;

    /**
     * Set from the launch Intent in handleIntent and read by initViews, the header, the footer and
     * the rule click, so it must be non-null before initViews runs.
     */
    private MarketActivityConfig activityConfig;
    // tab types: 0 deposit, 1 total trade, 2 net buy
    private final List<Integer> tabTypes = new ArrayList<>();
    /**
     * Built once in initViews over the tab list; its positions are the indexes into tabTypes.
     */
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * Latest ranking for each campaign, keyed by type (0, 1, 2) rather than by pager position, so
     * lookups stay correct when some campaigns are missing; a later push for the same type
     * replaces the earlier one.
     */
    private final HashMap<Integer, ActivityRankingBean> rankingBeans = new HashMap<>();

    /**
     * Starts the screen with the config as a Serializable extra; the key must match the one
     * handleIntent reads back.
     */
    public static void start(Context context, MarketActivityConfig activityConfig) {
        Intent intent = new Intent(context, ActivityRankingActivity.class);
        intent.putExtra("market_activity_config", activityConfig);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_ranking;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // getSerializableExtra returns null when the extra is absent, which leaves activityConfig
        // null for initViews.
        activityConfig = (MarketActivityConfig) intent.getSerializableExtra("market_activity_config");
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setStatusBar(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color), 0);

        // initialize viewpager
        FragmentPagerItems.Creator pagerItems = FragmentPagerItems.with(this);
        // Tabs are appended in a fixed order (deposit, total trade, net buy), skipping any
        // campaign without a bean; with no deposit bean, tabTypes becomes [1, 2], so pager
        // position 0 shows type 1.
        if (activityConfig.getDepositActivityBean() != null) {
            tabTypes.add(0);
            // The "type" and "activity" keys are the ones ActivityRankingFragment reads back in
            // its initViews.
            Bundler bundler = new Bundler();
            bundler.putInt("type", 0);
            bundler.putSerializable("activity", activityConfig.getDepositActivityBean());
            pagerItems.add(getString(R.string.activity_ranking_activity_pager_items),
                    ActivityRankingFragment.class, bundler.get());
        }
        if (activityConfig.getTotalTradeActivityBean() != null) {
            tabTypes.add(1);
            Bundler bundler = new Bundler();
            bundler.putInt("type", 1);
            bundler.putSerializable("activity", activityConfig.getTotalTradeActivityBean());
            pagerItems.add(getString(R.string.activity_ranking_activity_pager_items_3),
                    ActivityRankingFragment.class, bundler.get());
        }
        if (activityConfig.getNetBuyTradeActivityBean() != null) {
            tabTypes.add(2);
            Bundler bundler = new Bundler();
            bundler.putInt("type", 2);
            bundler.putSerializable("activity", activityConfig.getNetBuyTradeActivityBean());
            pagerItems.add(getString(R.string.activity_ranking_activity_pager_items_2),
                    ActivityRankingFragment.class, bundler.get());
        }
        mSmartTabLayout.setDistributeEvenly(true);
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems.create());
        mVpRanking.setAdapter(pagerAdapter);
        // At most three tabs can exist, so a limit of 4 keeps every ranking fragment alive instead
        // of letting the pager destroy off-screen pages.
        mVpRanking.setOffscreenPageLimit(4);
        mSmartTabLayout.setViewPager(mVpRanking);

        // Fills the header for the first tab directly; this needs at least one campaign bean,
        // because tabTypes.get(0) needs an entry.
        updateActivityHeader(0);
    }

    /**
     * Rewrites the title from the selected campaign's coin, total amount and gift coin through
     * that type's format string, and shows the rule link only when the campaign has a non-empty
     * rule URL.
     */
    private void updateActivityHeader(int position) {
        int type = tabTypes.get(position);
        if (type == 0) {
            ActivityBean.DepositActivityBean activity = activityConfig.getDepositActivityBean();
            mTvTitle.setText(getString(R.string.activity_ranking_activity_title,
                    activity.getDepositCoin(),
                    activity.getTotalAmount(),
                    activity.getGiftCoin()));
            mTvActivityRule.setVisibility(StringUtils.isNullString(activity.getZendeskUrl())
                    ? View.GONE : View.VISIBLE);
        } else if (type == 1) {
            ActivityBean.TradeActivityBean activity = activityConfig.getTotalTradeActivityBean();
            mTvTitle.setText(getString(R.string.activity_ranking_activity_title_3,
                    activity.getActivityCoin(),
                    activity.getTotalAmount(),
                    activity.getGiftCoin()));
            mTvActivityRule.setVisibility(StringUtils.isNullString(activity.getZendeskUrl())
                    ? View.GONE : View.VISIBLE);
        } else if (type == 2) {
            ActivityBean.TradeActivityBean activity = activityConfig.getNetBuyTradeActivityBean();
            mTvTitle.setText(getString(R.string.activity_ranking_activity_title_2,
                    activity.getActivityCoin(),
                    activity.getTotalAmount(),
                    activity.getGiftCoin()));
            mTvActivityRule.setVisibility(StringUtils.isNullString(activity.getZendeskUrl())
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the user's own rank row from the cached bean for the selected tab's type. If that
     * tab's ranking has not arrived yet, it returns without touching the views, so the previous
     * tab's values stay on screen. An empty account or rank shows "--", and a rank of "7" is shown
     * as "No.7".
     */
    private void updateMyRankInfo(int position) {
        int type = tabTypes.get(position);
        ActivityRankingBean bean = rankingBeans.get(type);
        if (bean == null) {
            return;
        }
        String userAccount = bean.getUserName();
        String userRank = bean.getUserRank();
        mTvMyAccount.setText(StringUtils.isNullString(userAccount) ? "--" : userAccount);
        mTvMyRank.setText(StringUtils.isNullString(userRank) ? "--" : "No." + userRank);
        mTvUpdateTime.setText(getString(R.string.activity_ranking_activity_update_time,
                DateUtils.format(bean.getUpdateTime(), "yyyy-MM-dd HH:mm")));
        // The amount unit matches the unit the fragment gives its list: the deposit coin for type
        // 0, USD for type 1 and the campaign coin for type 2. An empty amount also clears the
        // unit, so only "--" is shown.
        if (type == 0) {
            String myAmount = bean.getUserDepositAmount();
            if (StringUtils.isNullString(myAmount)) {
                mTvMyAmount.setText("--");
                mTvMyAmountUnit.setText("");
            } else {
                mTvMyAmount.setText(myAmount);
                mTvMyAmountUnit.setText(activityConfig.getDepositActivityBean().getDepositCoin());
            }
        } else if (type == 1) {
            String myAmount = bean.getUserTradeMarketValue();
            if (StringUtils.isNullString(myAmount)) {
                mTvMyAmount.setText("--");
                mTvMyAmountUnit.setText("");
            } else {
                mTvMyAmount.setText(myAmount);
                mTvMyAmountUnit.setText("USD");
            }
        } else if (type == 2) {
            String myAmount = bean.getUserTradeMarketValue();
            if (StringUtils.isNullString(myAmount)) {
                mTvMyAmount.setText("--");
                mTvMyAmountUnit.setText("");
            } else {
                mTvMyAmount.setText(myAmount);
                mTvMyAmountUnit.setText(activityConfig.getNetBuyTradeActivityBean().getActivityCoin());
            }
        }
    }

    /**
     * Opens the rule page of the campaign on the selected tab in the in-app hybrid page; the link
     * is visible only when updateActivityHeader found a non-empty URL for that campaign.
     */
    @OnClick(R.id.tv_activity_rule)
    public void onActivityRuleClick() {
        int type = tabTypes.get(mVpRanking.getCurrentItem());
        String zendeskUrl;
        if (type == 0) {
            zendeskUrl = activityConfig.getDepositActivityBean().getZendeskUrl();
        } else if (type == 1) {
            zendeskUrl = activityConfig.getTotalTradeActivityBean().getZendeskUrl();
        } else if (type == 2) {
            zendeskUrl = activityConfig.getNetBuyTradeActivityBean().getZendeskUrl();
        } else {
            return;
        }
        CommonHybridActivity.startHybridPage(this, zendeskUrl);
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Reports page changes after setup; the first page's header is drawn in initViews instead.
        mVpRanking.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Expanding the app bar and scrolling the coordinator back to the top keeps the
                // newly selected campaign's header in view before it is redrawn.
                mAppBarLayout.setExpanded(true);
                mCoordinatorLayout.scrollTo(0, 0);
                updateActivityHeader(position);
                updateMyRankInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Consuming every touch stops the pager from reacting to swipes, so pages change only from
        // the tab strip.
        mVpRanking.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // avoid viewpager to perform swiping
                return true;
            }
        });
    }

    @Override
    protected void requestData() {
        // Adds nothing here; each fragment requests its own ranking.
        super.requestData();
    }

    /**
     * Called by each fragment after its ranking loads. It stores the ranking under that fragment's
     * type and redraws the footer for whichever tab is current, which may be a different campaign
     * whose cached bean is simply shown again.
     */
    public void updateRankingBean(int type, ActivityRankingBean bean) {
        rankingBeans.put(type, bean);
        updateMyRankInfo(mVpRanking.getCurrentItem());
    }
}
