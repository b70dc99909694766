/*
 * Tabbed screen with two PerpetualQuotationListFragment pages that differ only in their "type"
 * argument (1 and 2), titled from string resources. initViews builds the pager and tab strip and
 * restores the last selected tab from MMKV. The listener added in initListeners saves each newly
 * selected tab under the same key.
 */
package com.quarenia.trade.modules.quotation.home;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.MmkvUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import unnamed.BaseFragment;

public class PerpetualQuotationFragment extends BaseFragment {
    @BindView(R.id.stl_quotation)
    SmartTabLayout mStlQuotation;
    @BindView(R.id.vp_quotation)
    ViewPager mVpQuotation;

    private FragmentPagerItemAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perpetual_quotation;
    }

    @Override
    protected void initViews() {
        super.initViews();
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        Bundler args = new Bundler();
        // Each page gets its own "type" value; this bundle and args2 are the only difference
        // between the two pages.
        args.putInt("type", 1);
        String usdTitle = getString(R.string.quotation_contract_usd_contract);
        creator.add(usdTitle, PerpetualQuotationListFragment.class, args.get());

        Bundler args2 = new Bundler();
        args2.putInt("type", 2);
        String coinTitle = getString(R.string.quotation_contract_coin_contract);
        creator.add(coinTitle, PerpetualQuotationListFragment.class, args2.get());

        mStlQuotation.setDistributeEvenly(false);
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        mVpQuotation.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both list fragments alive when switching tabs.
        mVpQuotation.setOffscreenPageLimit(2);
        // The tab strip is attached after the adapter is set, since it reads the page titles from
        // the adapter.
        mStlQuotation.setViewPager(mVpQuotation);
        int savedTab = MmkvUtils.getInt("perpetual_quotation_tab", 0);
        // The saved tab is applied in a posted runnable, so it runs after the current setup
        // finishes. An index out of range for the two pages is left to ViewPager to clamp.
        mVpQuotation.post(new Runnable() {
            @Override
            public void run() {
                mVpQuotation.setCurrentItem(savedTab);
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        mVpQuotation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection is saved, including the one triggered by the restore in
                // initViews.
                MmkvUtils.putInt("perpetual_quotation_tab", position);
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
    }
}
