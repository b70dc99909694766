/*
 * Binds the empty-row holder to its tips TextView, and clears it on unbind.
 */
package com.quarenia.trade.modules.assets.spot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinSearchAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CoinSearchAdapter.EmptyViewHolder target;

  @UiThread
  public CoinSearchAdapter$EmptyViewHolder_ViewBinding(CoinSearchAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.mTvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'mTvEmptyTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinSearchAdapter.EmptyViewHolder target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmptyTips = null;
  }
}
