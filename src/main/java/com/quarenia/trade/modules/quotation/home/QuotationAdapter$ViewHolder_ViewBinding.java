/*
 * Fills the nine view fields of a QuotationAdapter$ViewHolder by looking up each id in the given
 * row view and casting the result to the field's type, failing when a view is missing or has
 * another type. unbind first clears the binding's own target and then sets every field to null, so
 * a second call throws IllegalStateException instead of touching the holder again.
 */
package com.quarenia.trade.modules.quotation.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class QuotationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuotationAdapter$ViewHolder target;

  public QuotationAdapter$ViewHolder_ViewBinding(QuotationAdapter$ViewHolder target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the lookup fails.
    target.mTvSellAssetType = Utils.findRequiredViewAsType(source, R.id.tv_sell_asset_type, "field 'mTvSellAssetType'", TextView.class);
    target.mTvBuyAssetType = Utils.findRequiredViewAsType(source, R.id.tv_buy_asset_type, "field 'mTvBuyAssetType'", TextView.class);
    target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mTvExchangeToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_exchange_to_currency, "field 'mTvExchangeToCurrency'", TextView.class);
    target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
    target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
    target.mIvActivity = Utils.findRequiredViewAsType(source, R.id.iv_activity, "field 'mIvActivity'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuotationAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are set to null is what lets the null check above
    // recognise a binding that is already unbound.
    this.target = null;

    target.mTvSellAssetType = null;
    target.mTvBuyAssetType = null;
    target.mTvTurnover = null;
    target.mTvPrice = null;
    target.mTvChange = null;
    target.mTvExchangeToCurrency = null;
    target.mTvMargin = null;
    target.mTvDivider = null;
    target.mIvActivity = null;
  }
}
