/*
 * Binds the fragment's coin RecyclerView from its layout and clears it on unbind. Construction
 * fails unless rv_coin exists and is a RecyclerView, and a second unbind throws
 * IllegalStateException because the holder is already null.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinSearchResultFragment_ViewBinding implements Unbinder {
  private CoinSearchResultFragment holder;

  public CoinSearchResultFragment_ViewBinding(CoinSearchResultFragment holder, View source) {
    this.holder = holder;

    holder.mRvCoin = Utils.findRequiredViewAsType(source, R.id.rv_coin, "field 'mRvCoin'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoinSearchResultFragment holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mRvCoin = null;
  }
}
