/*
 * Binds seven views of a perpetual market row to the fields of a
 * CoinQuotationAdapter.PerpetualMarketViewHolder with Butterknife, and clears them again on
 * unbind. The constructor does every lookup at once, and unbind can succeed only once per binding.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinQuotationAdapter$PerpetualMarketViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; it becomes null after unbind.
   */
  private CoinQuotationAdapter.PerpetualMarketViewHolder target;

  public CoinQuotationAdapter$PerpetualMarketViewHolder_ViewBinding(
      CoinQuotationAdapter.PerpetualMarketViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is not under source or the view is not of the given class, so
    // the row layout must contain all seven ids.
    target.mTvTitleDivider = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_title_divider, "field 'mTvTitleDivider'", TextView.class);
    target.mTvPerpetualTitle = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_title, "field 'mTvPerpetualTitle'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mTvBottomArea = Utils.findRequiredViewAsType(source, R.id.tv_bottom_area, "field 'mTvBottomArea'", TextView.class);
  }

  @Override
  public void unbind() {
    CoinQuotationAdapter.PerpetualMarketViewHolder target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer refers to the holder.
    this.target = null;

    target.mTvTitleDivider = null;
    target.mTvPerpetualTitle = null;
    target.mLlContent = null;
    target.mTvMarket = null;
    target.mTvPrice = null;
    target.mTvChange = null;
    target.mTvBottomArea = null;
  }
}
