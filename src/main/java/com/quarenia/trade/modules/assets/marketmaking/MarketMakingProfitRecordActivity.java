/*
 * Two-tab record screen: a ViewPager holds a single-market fragment and a total fragment, and
 * SmartTabLayout shows titles from the same positions. launch opens it with no extras;
 * launchForMarket passes a market and a flag. handleIntent reads both, and initData forwards them
 * to the single-market fragment.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.modules.assets.wallet.AssetsPagerAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MarketMakingProfitRecordActivity extends BaseActivity {
    @BindView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private String mMarket;
    private boolean mShowUserData;

    /**
     * Without extras, mMarket stays null and show_user_data falls back to true in handleIntent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MarketMakingProfitRecordActivity.class);
        context.startActivity(intent);
    }

    public static void launchForMarket(Context context, String market, boolean showUserData) {
        Intent intent = new Intent(context, MarketMakingProfitRecordActivity.class);
        intent.putExtra("market", market);
        intent.putExtra("show_user_data", showUserData);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.record;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_making_profit_record;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        mMarket = intent.getStringExtra("market");
        mShowUserData = intent.getBooleanExtra("show_user_data", true);
    }

    @Override
    protected void initData() {
        super.initData();

        // Fragment and title lists are raw and paired by index: position 0 is the single-market
        // record, position 1 the total.
        List fragmentList = new ArrayList<>();
        fragmentList.add(SingleMarketMakingProfitRecordFragment.newInstance(
                mMarket,
                mShowUserData
        ));
        fragmentList.add(TotalMarketMakingProfitRecordFragment.newInstance());

        List titleList = new ArrayList<>();
        titleList.add(getString(R.string.single));
        titleList.add(getString(R.string.total));
        AssetsPagerAdapter<?> adapter = new AssetsPagerAdapter<>(getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(adapter);

        // The tabs are attached after the adapter is set, so they can read its page titles.
        mSmartTabLayout.setViewPager(mViewPager);
    }
}
