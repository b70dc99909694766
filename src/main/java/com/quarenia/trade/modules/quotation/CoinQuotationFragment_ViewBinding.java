/*
 * Connects a CoinQuotationFragment to the views of its inflated layout. The constructor looks up
 * each view by id, stores it in the fragment's fields, and attaches click listeners that call the
 * fragment's search, collection and share handlers. It keeps the three clicked views so that
 * unbind can later detach their listeners. The constructor must run before the fragment touches
 * these fields, and unbind undoes it once, after which the fields are null.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.AdminNotificationBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CoinQuotationFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
     * call.
     */
    private CoinQuotationFragment target;

    private View searchView;
    private View collectionView;
    private View shareView;

    public CoinQuotationFragment_ViewBinding(final CoinQuotationFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong type, and the
        // quoted string names the field in that error message.
        target.mAdminNotificationBanner = Utils.findRequiredViewAsType(source,
                R.id.banner_notification, "field 'mAdminNotificationBanner'", AdminNotificationBar.class);
        target.mSmartTabLayout = Utils.findRequiredViewAsType(source,
                R.id.tab_quotation, "field 'mSmartTabLayout'", SmartTabLayout.class);
        target.mQuotationViewPager = Utils.findRequiredViewAsType(source,
                R.id.vp_quotation, "field 'mQuotationViewPager'", ViewPager.class);
        // ll_search is both a field and a click target, so it is fetched once as a plain View,
        // cast for the field, and kept in searchView for unbind.
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onSearchClick'");
        target.mLlSearch = Utils.castView(view, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        searchView = view;
        // The debouncing listener drops a further click that comes in right after an earlier one,
        // so a double tap does not run onSearchClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_collection, "field 'mIvCollection' and method 'onEditCollectionClick'");
        target.mIvCollection = Utils.castView(view, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
        collectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditCollectionClick();
            }
        });
        target.mTvCoinCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'mTvCoinCount'", TextView.class);
        target.mTvMarketValueTitle = Utils.findRequiredViewAsType(source, R.id.tv_market_value_title, "field 'mTvMarketValueTitle'", TextView.class);
        target.mTvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'mTvMarketValue'", TextView.class);
        target.mTvMarketValueUnit = Utils.findRequiredViewAsType(source, R.id.tv_market_value_unit, "field 'mTvMarketValueUnit'", TextView.class);
        target.mTvMarketValueChange = Utils.findRequiredViewAsType(source, R.id.tv_market_value_change, "field 'mTvMarketValueChange'", TextView.class);
        // iv_share has no field; it is looked up only to receive the share click and is kept in
        // shareView for unbind.
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onShareClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
    }

    @Override
    public void unbind() {
        CoinQuotationFragment target = this.target;
        // Unbinding twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the fragment with no references to the old view hierarchy.
        target.mAdminNotificationBanner = null;
        target.mSmartTabLayout = null;
        target.mQuotationViewPager = null;
        target.mLlSearch = null;
        target.mIvSearch = null;
        target.mIvCollection = null;
        target.mTvCoinCount = null;
        target.mTvMarketValueTitle = null;
        target.mTvMarketValue = null;
        target.mTvMarketValueUnit = null;
        target.mTvMarketValueChange = null;

        // Detaching each listener drops the views' reference to the fragment, which the anonymous
        // listener holds.
        searchView.setOnClickListener(null);
        searchView = null;
        collectionView.setOnClickListener(null);
        collectionView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
