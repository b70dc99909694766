/*
 * Binds CoinMarketFragment's market list and its empty view by resource id, and clears both in
 * unbind, which throws if it is called a second time. The empty view is fetched as a plain View,
 * so any view type fits there, while the list must be a RecyclerView.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinMarketFragment_ViewBinding implements Unbinder {
    private CoinMarketFragment target;

    public CoinMarketFragment_ViewBinding(CoinMarketFragment target, View source) {
        this.target = target;

        target.mRvCoinMarket = Utils.findRequiredViewAsType(source, R.id.rv_coin_market, "field 'mRvCoinMarket'", RecyclerView.class);
        target.mViewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty'");
    }

    @Override
    public void unbind() {
        CoinMarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCoinMarket = null;
        target.mViewEmpty = null;
    }
}
