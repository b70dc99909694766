/*
 * ButterKnife binding for the quotation list fragment. The constructor finds the four required
 * views by id in the inflated view and assigns them to the fragment's fields. unbind clears those
 * fields again.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeDrawerQuotationListFragment_ViewBinding implements Unbinder {
    private ExchangeDrawerQuotationListFragment target;

    public ExchangeDrawerQuotationListFragment_ViewBinding(ExchangeDrawerQuotationListFragment target, View view) {
        this.target = target;
        target.mListTitleView = Utils.findRequiredViewAsType(view, R.id.list_title_view, "field 'mListTitleView'", ExchangeDrawerQuotationListTitleView.class);
        target.mRvExchange = Utils.findRequiredViewAsType(view, R.id.rv_exchange, "field 'mRvExchange'", RecyclerView.class);
        target.mLlEmptyTips = Utils.findRequiredViewAsType(view, R.id.ll_empty_tips, "field 'mLlEmptyTips'", LinearLayout.class);
        target.mRvRecommendCollection = Utils.findRequiredViewAsType(view, R.id.rv_recommend_collection, "field 'mRvRecommendCollection'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExchangeDrawerQuotationListFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListTitleView = null;
        target.mRvExchange = null;
        target.mLlEmptyTips = null;
        target.mRvRecommendCollection = null;
    }
}
