/*
 * Fills the seven view fields of a drawer row's ViewHolder from the inflated row by resource id,
 * and sets them back to null on unbind. Butter Knife's findRequiredViewAsType fails if a view is
 * missing or has the wrong type. The binding keeps its target only until unbind, so a second
 * unbind throws.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualDrawerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerpetualDrawerAdapter.ViewHolder target;

  public PerpetualDrawerAdapter$ViewHolder_ViewBinding(PerpetualDrawerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error Butter Knife raises when this id is absent
    // or not of the given type.
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
    target.mTvRightArea = Utils.findRequiredViewAsType(source, R.id.tv_right_area, "field 'mTvRightArea'", TextView.class);
    target.mTvMonthlyChange = Utils.findRequiredViewAsType(source, R.id.tv_monthly_change, "field 'mTvMonthlyChange'", TextView.class);
  }

  @Override
  public void unbind() {
    PerpetualDrawerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call sees null and throws
    // IllegalStateException.
    this.target = null;

    target.mTvMarket = null;
    target.mTvPrice = null;
    target.mTvTurnover = null;
    target.mTvChange = null;
    target.mIvCollection = null;
    target.mTvRightArea = null;
    target.mTvMonthlyChange = null;
  }
}
