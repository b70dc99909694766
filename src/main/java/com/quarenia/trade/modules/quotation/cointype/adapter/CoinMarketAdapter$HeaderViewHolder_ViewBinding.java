/*
 * Binds the header row's single text view into HeaderViewHolder and clears it on unbind, which may
 * be called only once per binding before it throws.
 */
package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.quarenia.trade.R;

public class CoinMarketAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
   private CoinMarketAdapter.HeaderViewHolder target;

   public CoinMarketAdapter$HeaderViewHolder_ViewBinding(CoinMarketAdapter.HeaderViewHolder target, View view) {
      this.target = target;
      target.mTvMarketAndTurnover = Utils.findRequiredViewAsType(view, R.id.tv_market_and_turnover, "field 'mTvMarketAndTurnover'", TextView.class);
   }

   @Override
   public void unbind() {
      CoinMarketAdapter.HeaderViewHolder target = this.target;
      // A null target means unbind already ran for this binding.
      if (target != null) {
         this.target = null;
         target.mTvMarketAndTurnover = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
