package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import unnamed.ViewBinder;

public class CoinMarketFragment_ViewBinding implements Unbinder {
    private CoinMarketFragment target;

    public CoinMarketFragment_ViewBinding(CoinMarketFragment target, View source) {
        this.target = target;

        target.mRvCoinMarket = ViewBinder.findRequiredViewAsType(source, R.id.rv_coin_market, "field 'mRvCoinMarket'", RecyclerView.class);
        // The empty view is bound as a plain View, since only its visibility is changed.
        target.mViewEmpty = ViewBinder.findRequiredView(source, R.id.view_empty, "field 'mViewEmpty'");
    }

    @Override
    public void unbind() {
        CoinMarketFragment target = this.target;
        // Calling unbind twice throws; the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCoinMarket = null;
        target.mViewEmpty = null;
    }
}
