/*
 * Looks up the views of a spot market row by their ids and stores them in a MarketViewHolder. The
 * views include the title block, the content area, the market, margin, price and change texts, and
 * the bottom spacer. unbind clears these fields. The held reference is nulled first, so a repeated
 * unbind throws rather than clearing twice.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class CoinQuotationAdapter$MarketViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null once unbind has run.
   */
  private CoinQuotationAdapter.MarketViewHolder target;

  public CoinQuotationAdapter$MarketViewHolder_ViewBinding(
      CoinQuotationAdapter.MarketViewHolder target, View source) {
    this.target = target;

    // If an id is absent or its view has another type, the lookup fails and names the field in the
    // quoted text.
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mTvTitleDivider = Utils.findRequiredViewAsType(source, R.id.tv_title_divider, "field 'mTvTitleDivider'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mTvBottomArea = Utils.findRequiredViewAsType(source, R.id.tv_bottom_area, "field 'mTvBottomArea'", TextView.class);
  }

  @Override
  public void unbind() {
    CoinQuotationAdapter.MarketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here means a second unbind call hits the exception above.
    this.target = null;

    target.mLlTitle = null;
    target.mTvTitleDivider = null;
    target.mTvTitle = null;
    target.mLlContent = null;
    target.mTvMarket = null;
    target.mTvMargin = null;
    target.mTvPrice = null;
    target.mTvChange = null;
    target.mTvBottomArea = null;
  }
}
