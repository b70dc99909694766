/*
 * Binds the seven text views of an exchange-market row into the holder's fields and clears them
 * again on unbind. The constructor looks up each view by id inside the row view and assigns it.
 * Unbind may run only once per binding, because it drops its own target reference first and a
 * second call finds null and throws.
 */
package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.quarenia.trade.R;

public class CoinMarketAdapter$ExchangeMarketViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder whose fields are filled. The first unbind sets it to null, which is how a repeat call
    * is detected.
    */
   private CoinMarketAdapter.ExchangeMarketViewHolder target;

   public CoinMarketAdapter$ExchangeMarketViewHolder_ViewBinding(CoinMarketAdapter.ExchangeMarketViewHolder target, View view) {
      this.target = target;
      // Each lookup fails if the row view lacks the id or the view is not a TextView, and the
      // quoted field name appears in that error.
      target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mTvMarket = Utils.findRequiredViewAsType(view, R.id.margin_view, "field 'mTvMarket'", TextView.class);
      target.mTvMargin = Utils.findRequiredViewAsType(view, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
      target.mTvTransactionAmount = Utils.findRequiredViewAsType(view, R.id.tv_transaction_amount, "field 'mTvTransactionAmount'", TextView.class);
      target.mTvLastPrice = Utils.findRequiredViewAsType(view, R.id.tv_last_price, "field 'mTvLastPrice'", TextView.class);
      target.mTvLastExchangePrice = Utils.findRequiredViewAsType(view, R.id.tv_last_exchange_price, "field 'mTvLastExchangePrice'", TextView.class);
      target.mTv24HChangeRate = Utils.findRequiredViewAsType(view, R.id.tv24_h_change_rate, "field 'mTv24HChangeRate'", TextView.class);
   }

   @Override
   public void unbind() {
      CoinMarketAdapter.ExchangeMarketViewHolder target = this.target;
      if (target != null) {
         // Cleared before the fields so that any later unbind takes the throw branch below.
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
