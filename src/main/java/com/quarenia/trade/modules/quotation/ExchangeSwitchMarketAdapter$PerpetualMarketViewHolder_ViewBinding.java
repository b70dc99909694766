/*
 * Finds the seven views of a perpetual market row by id within the row's root view and assigns
 * them to the fields of PerpetualMarketViewHolder, then clears them on unbind.
 * Utils.findRequiredViewAsType fails and names the field if a view is absent or has another type.
 * A second unbind throws IllegalStateException because the first one already set target to null.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeSwitchMarketAdapter$PerpetualMarketViewHolder_ViewBinding implements Unbinder {
  private ExchangeSwitchMarketAdapter.PerpetualMarketViewHolder target;

  public ExchangeSwitchMarketAdapter$PerpetualMarketViewHolder_ViewBinding(
      ExchangeSwitchMarketAdapter.PerpetualMarketViewHolder target, View source) {
    this.target = target;

    // These ids match the spot row binding, so the two row layouts must use the same ids for the
    // same roles.
    target.mClMarket = Utils.findRequiredViewAsType(source, R.id.cl_market, "field 'mClMarket'", ConstraintLayout.class);
    target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
    target.mTvLastPrice = Utils.findRequiredViewAsType(source, R.id.tv_last_price, "field 'mTvLastPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeSwitchMarketAdapter.PerpetualMarketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClMarket = null;
    target.mTvDivider = null;
    target.mTvTitle = null;
    target.mTvMarket = null;
    target.mTvMargin = null;
    target.mTvLastPrice = null;
    target.mTvChange = null;
  }
}
