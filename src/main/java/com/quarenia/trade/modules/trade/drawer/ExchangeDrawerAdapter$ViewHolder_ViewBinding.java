/*
 * Copies the views of one drawer row into the fields of an ExchangeDrawerAdapter.ViewHolder, and
 * later clears them. The constructor looks up each of nine IDs under source, casts each result to
 * the field's type and assigns it. unbind drops every reference and marks the binding as used up,
 * so it can run only once.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeDrawerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExchangeDrawerAdapter.ViewHolder target;

  public ExchangeDrawerAdapter$ViewHolder_ViewBinding(ExchangeDrawerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find its ID under source; the quoted field name is used in the error text
    // when it does not.
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_market, "field 'mTvMarket'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_price, "field 'mTvPrice'", TextView.class);
    target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_turnover, "field 'mTvTurnover'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_change, "field 'mTvChange'", TextView.class);
    target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_margin, "field 'mTvMargin'", TextView.class);
    target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_collection, "field 'mIvCollection'", ImageView.class);
    target.mTvRightArea = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_right_area, "field 'mTvRightArea'", TextView.class);
    target.mTvCirculation = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_circulation, "field 'mTvCirculation'", TextView.class);
    target.mTvMonthlyChange = Utils.findRequiredViewAsType(source, R.id.exchange_drawer_root_monthly_change, "field 'mTvMonthlyChange'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangeDrawerAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the inflated views be released while the holder object itself lives
    // on.
    target.mTvMarket = null;
    target.mTvPrice = null;
    target.mTvTurnover = null;
    target.mTvChange = null;
    target.mTvMargin = null;
    target.mIvCollection = null;
    target.mTvRightArea = null;
    target.mTvCirculation = null;
    target.mTvMonthlyChange = null;
  }
}
