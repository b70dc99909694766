/*
 * Hosts three order-list tabs in a ViewPager with a SmartTabLayout strip: current orders, history
 * orders and trade deals. setupViewPager runs from onViewCreated, after onCreateContentView has
 * set the binding. It reads order_list_type, order_list_status and second_page_tab from the
 * arguments to configure the pages and pick the starting tab.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarenia.trade.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import unnamed.BaseViewBindingFragment;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TabPagerBinding;

public final class PerpetualOrderListFragment extends BaseViewBindingFragment {

    private TabPagerBinding binding;

    private TabPagerBinding getBinding() {
        TabPagerBinding tabPagerBinding = this.binding;
        Intrinsics.checkNotNull(tabPagerBinding);
        return tabPagerBinding;
    }

    private final void setupViewPager() {
        FragmentPagerItems.Creator adapter = FragmentPagerItems.with(getActivity());
        Bundle bundle = new Bundle();
        // Only the first two pages receive order_list_type; Bundle.getInt yields 0 when the key is
        // absent. requireArguments throws if the fragment has no arguments.
        bundle.putInt("order_list_type", requireArguments().getInt("order_list_type"));

        adapter.add(R.string.current, PerpetualOrderCurrentFragment.class, bundle);
        adapter.add(R.string.deal, PerpetualHistoryOrderFragment.class, bundle);
        adapter.add(R.string.order_deal_str, PerpetualOrderDealFragment.class);

        FragmentPagerItemAdapter viewPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), adapter.create());
        getBinding().viewPager.setAdapter(viewPagerAdapter);
        getBinding().tabLayout.setViewPager(getBinding().viewPager);
        // A limit of 3 covers all three pages, so switching tabs doesn't destroy their views.
        getBinding().viewPager.setOffscreenPageLimit(3);

        //Toggle the current tab according to the status
        int orderListStatus = requireArguments().getInt("order_list_status");
        // Status 2 opens on the second tab, the history orders.
        if (orderListStatus == 2) {
            getBinding().viewPager.setCurrentItem(1);
        }
        //Jump to the requested tab, if any
        int secondTab = requireArguments().getInt("second_page_tab", -1);
        // Applied after the status check, so an explicit tab index takes precedence; -1 means none
        // was given.
        if (secondTab != -1) {
            getBinding().viewPager.setCurrentItem(secondTab);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        TabPagerBinding inflate = TabPagerBinding.inflate(inflater, container, false);
        this.binding = inflate;
        LinearLayout linearLayout = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");
        return linearLayout;
    }

    @Override
    protected void onDestroyContentView() {
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
    }
}
