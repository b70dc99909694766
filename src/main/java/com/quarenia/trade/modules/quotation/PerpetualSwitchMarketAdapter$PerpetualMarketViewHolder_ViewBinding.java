/*
 * Fills the seven view fields of a PerpetualMarketViewHolder from its row view by resource id, and
 * clears them on unbind. Every id, including tv_divider, must exist in the perpetual row layout
 * with the expected type, or construction throws and names the field. The adapter hides that
 * divider on every perpetual row.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualSwitchMarketAdapter$PerpetualMarketViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind. It is set to null to mark that the fields were
   * released.
   */
  private PerpetualSwitchMarketAdapter.PerpetualMarketViewHolder target;

  public PerpetualSwitchMarketAdapter$PerpetualMarketViewHolder_ViewBinding(
      PerpetualSwitchMarketAdapter.PerpetualMarketViewHolder target, View source) {
    this.target = target;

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
    PerpetualSwitchMarketAdapter.PerpetualMarketViewHolder target = this.target;
    // Guards against unbinding twice. The holder is cleared once, and a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's view references. Later holder code reading these fields would see null.
    target.mClMarket = null;
    target.mTvDivider = null;
    target.mTvTitle = null;
    target.mTvMarket = null;
    target.mTvMargin = null;
    target.mTvLastPrice = null;
    target.mTvChange = null;
  }
}
