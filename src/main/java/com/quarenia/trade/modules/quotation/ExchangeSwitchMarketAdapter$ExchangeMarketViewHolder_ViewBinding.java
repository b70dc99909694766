/*
 * Finds the seven views of a spot market row by id inside the row's root view and stores them in
 * the package-visible fields of ExchangeMarketViewHolder; unbind nulls them again. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails and names the field when a view is
 * missing or has another type. unbind works once: a second call finds target already null and
 * throws IllegalStateException.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeSwitchMarketAdapter$ExchangeMarketViewHolder_ViewBinding implements Unbinder {
  private ExchangeSwitchMarketAdapter.ExchangeMarketViewHolder target;

  public ExchangeSwitchMarketAdapter$ExchangeMarketViewHolder_ViewBinding(
      ExchangeSwitchMarketAdapter.ExchangeMarketViewHolder target, View source) {
    this.target = target;

    // The perpetual row binding looks up these same seven ids, so both row layouts need all of
    // them.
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
    ExchangeSwitchMarketAdapter.ExchangeMarketViewHolder target = this.target;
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
