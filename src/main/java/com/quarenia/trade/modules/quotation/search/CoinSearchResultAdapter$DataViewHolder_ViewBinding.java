/*
 * Binds the coin symbol and full-name text views of a result row into a DataViewHolder, and nulls
 * them again on unbind. Utils.findRequiredViewAsType fails construction if either id is missing or
 * is not a TextView. unbind works only once: it nulls the holder reference, so a second call
 * throws IllegalStateException.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinSearchResultAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private CoinSearchResultAdapter.DataViewHolder holder;

  public CoinSearchResultAdapter$DataViewHolder_ViewBinding(CoinSearchResultAdapter.DataViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    holder.mTvCoinFullName = Utils.findRequiredViewAsType(source, R.id.tv_coin_full_name, "field 'mTvCoinFullName'", TextView.class);
  }

  @Override
  public void unbind() {
    CoinSearchResultAdapter.DataViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTvCoin = null;
    holder.mTvCoinFullName = null;
  }
}
