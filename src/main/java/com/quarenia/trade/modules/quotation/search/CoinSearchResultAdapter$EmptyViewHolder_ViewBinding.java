/*
 * Binds the apply-for-coin text view of the empty-result row into an EmptyViewHolder and releases
 * it on unbind. Construction needs R.id.tv_application_for_coin to exist as a TextView, and unbind
 * can run only once, because the next call finds the holder already null and throws
 * IllegalStateException.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinSearchResultAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CoinSearchResultAdapter.EmptyViewHolder holder;

  public CoinSearchResultAdapter$EmptyViewHolder_ViewBinding(CoinSearchResultAdapter.EmptyViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTvApplicationForCoin = Utils.findRequiredViewAsType(source, R.id.tv_application_for_coin, "field 'mTvApplicationForCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    CoinSearchResultAdapter.EmptyViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvApplicationForCoin = null;
  }
}
