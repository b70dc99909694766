/*
 * Fills the six text-view fields of a perpetual-market row by id lookup in the row view and nulls
 * them on unbind. It mirrors the exchange binding without the leverage label. A second unbind
 * throws because the target reference is dropped on the first.
 */
package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.quarenia.trade.R;

public class CoinMarketAdapter$PerpetualMarketViewHolder_ViewBinding implements Unbinder {
   private CoinMarketAdapter.PerpetualMarketViewHolder target;

   public CoinMarketAdapter$PerpetualMarketViewHolder_ViewBinding(CoinMarketAdapter.PerpetualMarketViewHolder target, View view) {
      this.target = target;
      // Lookups run in field order, and the first missing or wrongly typed view stops construction
      // with an error naming that field.
      target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mTvMarket = Utils.findRequiredViewAsType(view, R.id.margin_view, "field 'mTvMarket'", TextView.class);
      target.mTvTransactionAmount = Utils.findRequiredViewAsType(view, R.id.tv_transaction_amount, "field 'mTvTransactionAmount'", TextView.class);
      target.mTvLastPrice = Utils.findRequiredViewAsType(view, R.id.tv_last_price, "field 'mTvLastPrice'", TextView.class);
      target.mTvLastExchangePrice = Utils.findRequiredViewAsType(view, R.id.tv_last_exchange_price, "field 'mTvLastExchangePrice'", TextView.class);
      target.mTv24HChangeRate = Utils.findRequiredViewAsType(view, R.id.tv24_h_change_rate, "field 'mTv24HChangeRate'", TextView.class);
   }

   @Override
   public void unbind() {
      CoinMarketAdapter.PerpetualMarketViewHolder target = this.target;
      if (target != null) {
         // Clearing the target first makes any later unbind take the throw branch below.
         this.target = null;
         target.mTvTitle = null;
         target.mTvMarket = null;
         target.mTvTransactionAmount = null;
         target.mTvLastPrice = null;
         target.mTvLastExchangePrice = null;
         target.mTv24HChangeRate = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
