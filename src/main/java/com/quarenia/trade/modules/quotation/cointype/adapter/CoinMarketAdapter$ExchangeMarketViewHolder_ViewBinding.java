package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CoinMarketAdapter$ExchangeMarketViewHolder_ViewBinding implements Unbinder {
   private CoinMarketAdapter.ExchangeMarketViewHolder target;

   /**
    * Looks up each field by view id. The shared fields use the same ids as the perpetual binding,
    * so both row layouts must declare them.
    */
   public CoinMarketAdapter$ExchangeMarketViewHolder_ViewBinding(CoinMarketAdapter.ExchangeMarketViewHolder target, View view) {
      this.target = target;
      target.mTvTitle = Utils.findRequiredViewAsType(view, 2131298656, "field 'mTvTitle'", TextView.class);
      target.mTvMarket = Utils.findRequiredViewAsType(view, 2131298306, "field 'mTvMarket'", TextView.class);
      target.mTvMargin = Utils.findRequiredViewAsType(view, 2131298293, "field 'mTvMargin'", TextView.class);
      target.mTvTransactionAmount = Utils.findRequiredViewAsType(view, 2131298717, "field 'mTvTransactionAmount'", TextView.class);
      target.mTvLastPrice = Utils.findRequiredViewAsType(view, 2131298255, "field 'mTvLastPrice'", TextView.class);
      target.mTvLastExchangePrice = Utils.findRequiredViewAsType(view, 2131298254, "field 'mTvLastExchangePrice'", TextView.class);
      target.mTv24HChangeRate = Utils.findRequiredViewAsType(view, 2131297828, "field 'mTv24HChangeRate'", TextView.class);
   }

   @Override
   public void unbind() {
      CoinMarketAdapter.ExchangeMarketViewHolder target = this.target;
      if (target != null) {
         this.target = null;
         target.mTvTitle = null;
         target.mTvMarket = null;
         target.mTvMargin = null;
         target.mTvTransactionAmount = null;
         target.mTvLastPrice = null;
         target.mTvLastExchangePrice = null;
         target.mTv24HChangeRate = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
