/*
 * Connects a CoinQuotationListFragment to its layout. The constructor fills the fragment's seven
 * view fields by id and makes the empty-state action text call onEmptyActionClick, while unbind
 * clears those fields and that listener. The constructor must run before the fragment reads any of
 * the fields, and unbind may run only once.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.quotation.home.CoinQuotationListTitleView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CoinQuotationListFragment_ViewBinding implements Unbinder {

    private CoinQuotationListFragment target;

    private View emptyActionView;

    public CoinQuotationListFragment_ViewBinding(final CoinQuotationListFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or of the wrong type, and the quoted
        // field name appears in that error.
        target.mCoinQuotationListTitleView = Utils.findRequiredViewAsType(source,
                R.id.coin_quotation_list_title, "field 'mCoinQuotationListTitleView'", CoinQuotationListTitleView.class);
        target.mRvQuotation = Utils.findRequiredViewAsType(source,
                R.id.rv_quotation, "field 'mRvQuotation'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mLlEmptyTips = Utils.findRequiredViewAsType(source,
                R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
        target.mTvEmptyTips = Utils.findRequiredViewAsType(source,
                R.id.tv_empty_tips, "field 'mTvEmptyTips'", TextView.class);
        // tv_empty_action is both a field and the click target, so one lookup serves the cast and
        // the listener, and emptyActionView keeps the view for unbind.
        view = Utils.findRequiredView(source, R.id.tv_empty_action, "field 'mTvEmptyAction' and method 'onEmptyActionClick'");
        target.mTvEmptyAction = Utils.castView(view, R.id.tv_empty_action, "field 'mTvEmptyAction'", TextView.class);
        emptyActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmptyActionClick();
            }
        });
        target.mRvRecommendCollection = Utils.findRequiredViewAsType(source,
                R.id.rv_recommend_collection, "field 'mRvRecommendCollection'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CoinQuotationListFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoinQuotationListTitleView = null;
        target.mRvQuotation = null;
        target.mSwipeRefreshLayout = null;
        target.mLlEmptyTips = null;
        target.mTvEmptyTips = null;
        target.mTvEmptyAction = null;
        target.mRvRecommendCollection = null;

        // Removing the listener stops the view from holding the fragment through the anonymous
        // class.
        emptyActionView.setOnClickListener(null);
        emptyActionView = null;
    }
}
