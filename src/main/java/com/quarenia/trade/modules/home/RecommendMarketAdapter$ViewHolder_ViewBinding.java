/*
 * Binds the three text views of a recommended-market row to RecommendMarketAdapter.ViewHolder,
 * which ButterKnife.bind in the holder's constructor finds by class name. unbind sets the three
 * fields to null and may run only once; a second call throws IllegalStateException because the
 * target was already cleared.
 */
package com.quarenia.trade.modules.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class RecommendMarketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendMarketAdapter.ViewHolder target;

  public RecommendMarketAdapter$ViewHolder_ViewBinding(RecommendMarketAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendMarketAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMarket = null;
    target.mTvPrice = null;
    target.mTvChange = null;
  }
}
