/*
 * Looks up the required market TextView in a row view and assigns it to the ViewHolder, failing if
 * the id is absent or not a TextView; unbind clears that field and may run only once.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualMarketMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerpetualMarketMenuAdapter.ViewHolder target;

  public PerpetualMarketMenuAdapter$ViewHolder_ViewBinding(PerpetualMarketMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
  }

  @Override
  public void unbind() {
    PerpetualMarketMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMarket = null;
  }
}
