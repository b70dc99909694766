/*
 * Hosts the assets screen: a tab strip over a pager of six account pages with a notification
 * banner above. Setup runs as readArguments, then initListeners, then initData in the order the
 * base class calls them. The pager is configured, the fragment registers with EventBus, and the
 * pages and tabs are built before the pending page is selected. Page changes are broadcast as
 * AssetsPageChangeEvent with the new index. A sticky JumpAssetPageEvent either selects a page at
 * once or stores it in pendingPage for initData. EventBus also relays user-info and
 * profit-and-loss events.
 */
package com.quarenia.trade.modules.assets.wallet;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.UpdateUserInfoEvent;
import com.quarenia.trade.event.assets.AssetsPageChangeEvent;
import com.quarenia.trade.event.assets.JumpAssetPageEvent;
import com.quarenia.trade.event.assets.OpenProfitAndLossEvent;
import com.quarenia.trade.event.assets.UpdateProfitAndLossEvent;
import com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pageinvest.InvestAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pagemargin.MarginAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pagemarketmaking.MarketMakingAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pageoverview.AccountOverviewFragment;
import com.quarenia.trade.modules.assets.wallet.pageperpetual.PerpetualAccountFragment;
import com.quarenia.trade.utils.EventBusUtils;
import com.quarenia.trade.widget.AdminNotificationBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.BasePagerFragment;

public class AssetsFragment extends BaseFragment {
    @BindView(R.id.admin_notification_banner)
    AdminNotificationBar mAdminNotificationBanner;
    @BindView(R.id.vp_assets_list)
    ViewPager mVpAssetsList;
    @BindView(R.id.stl_assets)
    SmartTabLayout mStlAssets;

    /**
     * Index order sets both tab order and the page numbers carried by page and jump events.
     */
    private List<BasePagerFragment> fragments;
    // Page to show once the pager is set up, when a jump arrives before the view exists
    private Integer pendingPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assets;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // A limit of 6 with six pages keeps every page alive: from index 0, up to six pages to the
        // right are retained, which covers indices 1 to 5.
        mVpAssetsList.setOffscreenPageLimit(6);
        mAdminNotificationBanner.setLifeCycle(getLifecycle());
        mAdminNotificationBanner.setFragmentManager(getChildFragmentManager());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registering a subscriber with a sticky handler also delivers any JumpAssetPageEvent
        // already posted, so a jump sent before this screen existed is handled here.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setupPages();
        mStlAssets.setViewPager(mVpAssetsList);
        // Applies a jump stored before the pager existed, or index 0, the overview page, when none
        // was stored.
        mVpAssetsList.setCurrentItem(pendingPage);
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        AccountOverviewFragment accountOverviewFragment = new AccountOverviewFragment();
        SpotAccountFragment spotAccountFragment = new SpotAccountFragment();
        MarginAccountFragment marginAccountFragment = new MarginAccountFragment();
        PerpetualAccountFragment perpetualAccountFragment = new PerpetualAccountFragment();
        InvestAccountFragment investAccountFragment = new InvestAccountFragment();
        MarketMakingAccountFragment marketMakingAccountFragment = new MarketMakingAccountFragment();
        fragments.add(accountOverviewFragment);
        fragments.add(spotAccountFragment);
        fragments.add(marginAccountFragment);
        fragments.add(perpetualAccountFragment);
        fragments.add(investAccountFragment);
        fragments.add(marketMakingAccountFragment);
        // Titles must be added in the same order as fragments; the adapter pairs them by index, so
        // title k labels fragment k.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.assets_fragment_titles_2));
        titles.add(getString(R.string.account_overview_fragment_spot_entry));
        titles.add(getString(R.string.account_overview_fragment_margin_entry));
        titles.add(getString(R.string.account_overview_fragment_perpetual_entry));
        titles.add(getString(R.string.assets_fragment_titles));
        titles.add(getString(R.string.account_overview_fragment_market_making_entry));
        mVpAssetsList.setAdapter(new AssetsPagerAdapter<>(getChildFragmentManager(), fragments, titles));
        mVpAssetsList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault()
                        .post(new AssetsPageChangeEvent(position));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenProfitAndLossEvent(OpenProfitAndLossEvent event) {
        // Asks for fresh user info; the profit-and-loss refresh follows through onUserInfoUpdate
        // when an UpdateUserInfoEvent arrives.
        ServerDataSync.refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UpdateUserInfoEvent event) {
        // Forwards every user-info update as a profit-and-loss update, whatever triggered it.
        EventBus.getDefault()
                .post(new UpdateProfitAndLossEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateAssetPage(JumpAssetPageEvent event) {
        // Removing the sticky event makes each jump act once, so a later registration does not
        // replay it.
        EventBusUtils.removeStickyEvent(JumpAssetPageEvent.class);
        final Integer page = event.getPage();
        if (mVpAssetsList != null) {
            // Posting to the pager's queue defers the page switch until the pager has processed
            // pending layout, and false skips the scroll animation.
            mVpAssetsList.post(new Runnable() {
                @Override
                public void run() {
                    mVpAssetsList.setCurrentItem(page, false);
                }
            });
        } else {
            // With no bound pager yet, the page waits here and initData applies it once the pages
            // exist.
            pendingPage = page;
        }
    }
}
