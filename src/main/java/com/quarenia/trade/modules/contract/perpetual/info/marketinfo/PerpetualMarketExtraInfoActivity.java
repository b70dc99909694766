/*
 * Shows extra data for one perpetual market as six swipeable tabs: funding rate, index price,
 * burst orders, position amount, long/short ratio and insurance fund. start packs the market
 * object into the Intent, and handleIntent reads it back and keeps its name. initViews then hands
 * that name to every tab fragment as the "market" argument and wires the pager to the tab strip.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.burstorder.BurstOrderFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.fundingrate.FundingRateFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice.PerpetualIndexPriceFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.insurancefund.PerpetualInsuranceFundFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.longshortratio.LongShortRatioFragment;
import com.quarenia.trade.modules.contract.perpetual.info.marketinfo.openamount.PositionAmountFragment;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.widget.supportrtl.SupportRTLViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class PerpetualMarketExtraInfoActivity extends BaseActivity {

    private static final String KEY_PERPETUAL_MARKET_INFO = "key_perpetual_market_info";

    @BindView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;

    @BindView(R.id.view_pager)
    SupportRTLViewPager mViewPager;

    private PerpetualMarketInfo marketInfo;
    private String marketName;

    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * The market travels as a Serializable extra under KEY_PERPETUAL_MARKET_INFO, and handleIntent
     * reads it back with the same key.
     */
    public static void start(Context context, PerpetualMarketInfo marketInfo) {
        Intent intent = new Intent(context, PerpetualMarketExtraInfoActivity.class);
        intent.putExtra(KEY_PERPETUAL_MARKET_INFO, marketInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perpetual_market_extra_info;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.perpetual_market_info);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        marketInfo = (PerpetualMarketInfo) intent.getSerializableExtra(KEY_PERPETUAL_MARKET_INFO);
        // Without a market there is nothing to show, so the screen closes and marketName stays
        // null.
        if (marketInfo == null) {
            finish();
            return;
        }
        marketName = marketInfo.getName();
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setStatusBar(this);

        FragmentPagerItems.Creator pagerCreator = FragmentPagerItems.with(this);
        // The argument bundle is built once with the market name, and bundler.get() supplies that
        // same market argument to all six fragments.
        Bundler bundler = new Bundler();
        bundler.putString("market", marketName);
        pagerCreator.add(getString(R.string.funding_rate), FundingRateFragment.class, bundler.get());
        pagerCreator.add(getString(R.string.index_price), PerpetualIndexPriceFragment.class, bundler.get());
        pagerCreator.add(getString(R.string.burst_order), BurstOrderFragment.class, bundler.get());
        pagerCreator.add(getString(R.string.position_amount), PositionAmountFragment.class, bundler.get());
        pagerCreator.add(getString(R.string.long_short_ratio), LongShortRatioFragment.class, bundler.get());
        pagerCreator.add(getString(R.string.insurance_fund), PerpetualInsuranceFundFragment.class, bundler.get());
        // Tabs take the width of their titles rather than equal shares of the strip.
        mSmartTabLayout.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerCreator.create());
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 6 is more than the five pages beside any current page, so once all six
        // fragments are created they stay alive while the user swipes.
        mViewPager.setOffscreenPageLimit(6);
        // Called after setAdapter, because the tab strip builds its tabs from the pager's adapter.
        mSmartTabLayout.setViewPager(mViewPager);
    }

}
