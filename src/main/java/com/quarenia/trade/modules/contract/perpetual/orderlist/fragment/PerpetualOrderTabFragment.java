/*
 * Hosts three pager pages (pending orders, position history and funding fees) under a tab strip
 * and passes the selected page to the activity-scoped PerpetualFilterViewModel through
 * setDirection. onViewCreated fetches the view model before setupTabs because the page-change
 * listener reads it. An optional second_page_tab argument chooses the first page shown.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quarenia.trade.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import unnamed.BaseViewBindingFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;
import unnamed.PerpetualFilterViewModel;
import unnamed.TabFragmentBinding;

public final class PerpetualOrderTabFragment extends BaseViewBindingFragment {
    /**
     * Null outside the view's lifetime; code reads it through getBinding, which throws when it is
     * null.
     */
    private TabFragmentBinding binding;
    private PerpetualFilterViewModel filterViewModel;

    private TabFragmentBinding getBinding() {
        TabFragmentBinding tabFragmentBinding = this.binding;
        Intrinsics.checkNotNull(tabFragmentBinding);
        return tabFragmentBinding;
    }

    private void setupTabs() {
        FragmentPagerItems.Creator pageItemsCreator = FragmentPagerItems.with(getActivity());
        pageItemsCreator.add(R.string.order_pending, PerpetualOrderPendingFragment.class);
        pageItemsCreator.add(R.string.order_history_position, PerpetualHistoryPositionFragment.class);
        pageItemsCreator.add(R.string.funding_fee_page_title, PerpetualFundingFeeFragment.class);
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(),
                pageItemsCreator.create());
        getBinding().viewPager.setAdapter(pagerAdapter);
        getBinding().tabLayout.setViewPager(getBinding().viewPager);
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not
        // recreate their views.
        getBinding().viewPager.setOffscreenPageLimit(3);
        getBinding().tabLayout.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                PerpetualFilterViewModel perpetualFilterViewModel;
                PerpetualFilterViewModel perpetualFilterViewModel2 = filterViewModel;
                if (perpetualFilterViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterViewModel");
                    throw null;
                }
                // Every page after the second one maps to tab 2
                int i = 1;
                // Page 0 sets direction 0 and page 1 sets direction 1; for example, selecting
                // position history (index 1) sets direction 1.
                if (pos != 0) {
                    if (pos == 1) {
                        perpetualFilterViewModel = perpetualFilterViewModel2;
                    } else {
                        i = 2;
                        perpetualFilterViewModel = perpetualFilterViewModel2;
                    }
                } else {
                    i = 0;
                    perpetualFilterViewModel = perpetualFilterViewModel2;
                }
                perpetualFilterViewModel.setDirection(i);
            }
        });
        // -1 marks a missing argument and leaves the pager on page 0; requireArguments itself
        // throws if the fragment has no arguments at all.
        int subPage = requireArguments().getInt("second_page_tab", -1);
        if (subPage != -1) {
            // The listener is already attached at this point, so moving to the chosen page also
            // goes through it and sets the direction.
            getBinding().viewPager.setCurrentItem(subPage);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = TabFragmentBinding.inflate(inflater, parent, false);
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    protected void onDestroyContentView() {
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Activity scope gives the same instance that PerpetualHistoryPositionFragment fetches, so
        // both read and write one filter state.
        ViewModel baseViewModel = new ViewModelProvider(requireActivity()).get(PerpetualFilterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(baseViewModel, "ViewModelProvider(requireActivity()).get(PerpetualFilterViewModel::class.java)");
        this.filterViewModel = (PerpetualFilterViewModel) baseViewModel;
        setupTabs();
    }
}
