/*
 * Connects the fragment's title view and ranking list to views in the inflated layout, and later
 * clears them. The constructor looks up both ids, and findRequiredViewAsType throws if either view
 * is missing or of another type. unbind nulls both fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.quarenia.trade.modules.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.quotation.home.CoinQuotationListTitleView;

import butterknife.internal.Utils;

public class CoinRankingFragment_ViewBinding implements Unbinder {
    private CoinRankingFragment target;

    public CoinRankingFragment_ViewBinding(CoinRankingFragment target, View source) {
        this.target = target;

        target.mCoinQuotationListTitleView = Utils.findRequiredViewAsType(source, R.id.coin_quotation_list_title_view, "field 'mCoinQuotationListTitleView'", CoinQuotationListTitleView.class);
        target.mRvRanking = Utils.findRequiredViewAsType(source, R.id.rv_ranking, "field 'mRvRanking'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CoinRankingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoinQuotationListTitleView = null;
        target.mRvRanking = null;
    }
}
