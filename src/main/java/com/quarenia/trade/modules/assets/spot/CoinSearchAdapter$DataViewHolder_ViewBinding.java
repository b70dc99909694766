/*
 * Binds a search row's holder to its symbol and full-name TextViews by id, and clears them on
 * unbind.
 */
package com.quarenia.trade.modules.assets.spot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinSearchAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private CoinSearchAdapter.DataViewHolder target;

  @UiThread
  public CoinSearchAdapter$DataViewHolder_ViewBinding(CoinSearchAdapter.DataViewHolder target,
      View source) {
    this.target = target;

    // Fails with the quoted field name if the row layout lacks the id or it has another view type.
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mTvCoinFullName = Utils.findRequiredViewAsType(source, R.id.tv_coin_full_name, "field 'mTvCoinFullName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinSearchAdapter.DataViewHolder target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCoin = null;
    target.mTvCoinFullName = null;
  }
}
