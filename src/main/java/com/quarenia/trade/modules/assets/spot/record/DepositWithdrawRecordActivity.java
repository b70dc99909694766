/*
 * Hosts two tabs for one coin in a swipeable pager: deposit records and withdrawal records. start
 * or a link URI supplies the coin and the tab to open, and handleIntent reads them. initViews then
 * builds both pages with the same coin argument and selects the tab given by type.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import unnamed.UriUtils;

public class DepositWithdrawRecordActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    SmartTabLayout mTabLayout;
    @BindView(R.id.vp_record)
    ViewPager mVpRecord;

    private int currentType = 0;
    private String firstTabTitle;
    private String secondTabTitle;
    private FragmentPagerItemAdapter pagerAdapter;

    private String coin;

    /**
     * type 0 opens the deposit tab and 1 opens the withdrawal tab. coin is forwarded to both
     * pages.
     */
    public static void start(Context context, int type, String coin) {
        Intent intent = new Intent(context, DepositWithdrawRecordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.deposit_withdraw_record_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.deposit_withdraw_record_title;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        currentType = intent.getIntExtra("type", 0);
        coin = intent.getStringExtra("coin");
        // When the intent carries a URI, its coin query parameter replaces the coin extra, with ""
        // passed as the fallback value.
        Uri uri = intent.getData();
        if (uri != null) {
            coin = UriUtils.getQueryParameter(uri, "coin", "");
        }
        super.refreshTitle();
    }

    @Override
    protected void initViews() {
        super.initViews();

        firstTabTitle = getString(R.string.asset_record_deposit);
        secondTabTitle = getString(R.string.asset_record_withdraw);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        Bundler bundler = new Bundler();
        // The shared bundle carries only coin; no type entry is put into it here.
        bundler.putString("coin", coin);
        creator.add(firstTabTitle, DepositRecordFragment.class, bundler.get());
        creator.add(secondTabTitle, WithdrawRecordFragment.class, bundler.get());

        mTabLayout.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                creator.create());
        mVpRecord.setAdapter(pagerAdapter);
        // A limit of two keeps both tab fragments alive, so switching tabs does not rebuild either
        // page.
        mVpRecord.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mVpRecord);
        // Selects the tab for the requested type. This must run after the adapter is set so the
        // index exists.
        mVpRecord.setCurrentItem(currentType);
    }

}
