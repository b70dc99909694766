/*
 * Connects each field of MarginAccountAdapter.ViewHolder to its view in the row layout, and clears
 * those links again. ButterKnife.bind in the ViewHolder constructor creates this binding. The
 * constructor looks up every view by id in the given source view and casts it to the field's type.
 * unbind nulls the same fields and can run only once.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class MarginAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks this binding as already cleared.
   */
  private MarginAccountAdapter.ViewHolder target;

  public MarginAccountAdapter$ViewHolder_ViewBinding(MarginAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view has a different
    // type. The quoted text names the field in that error. Each id here must match the @BindView
    // id on the same ViewHolder field.
    target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_iv_icon, "field 'mIvCoin'", ImageView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvOperation = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_btn_operate, "field 'mTvOperation'", TextView.class);
    target.mTvEquityValue = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_equity, "field 'mTvEquityValue'", TextView.class);
    target.mIvEquityChange = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_iv_equity_unit, "field 'mIvEquityChange'", ImageView.class);
    target.mTvStock = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_money, "field 'mTvStock'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_stock, "field 'mTvMoney'", TextView.class);
    target.mTvStockAvailable = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_available2, "field 'mTvStockAvailable'", TextView.class);
    target.mTvMoneyAvailable = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_available, "field 'mTvMoneyAvailable'", TextView.class);
    target.mTvStockFrozen = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_frozen2, "field 'mTvStockFrozen'", TextView.class);
    target.mTvMoneyFrozen = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_frozen, "field 'mTvMoneyFrozen'", TextView.class);
    target.mTvStockUnRepaid = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_unrepaid2, "field 'mTvStockUnRepaid'", TextView.class);
    target.mTvMoneyUnRepaid = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_unrepaid, "field 'mTvMoneyUnRepaid'", TextView.class);
    target.mTvRiskRate = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_riskRate, "field 'mTvRiskRate'", TextView.class);
    target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.layout_item_margin_account_et_tv_divider, "field 'mTvDivider'", TextView.class);
  }

  @Override
  public void unbind() {
    MarginAccountAdapter.ViewHolder target = this.target;
    // A second unbind call reaches this check with target already null and throws instead of
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the holder stops being reachable
    // from this binding even though its fields are cleared next.
    this.target = null;

    target.mIvCoin = null;
    target.mTvMarket = null;
    target.mTvOperation = null;
    target.mTvEquityValue = null;
    target.mIvEquityChange = null;
    target.mTvStock = null;
    target.mTvMoney = null;
    target.mTvStockAvailable = null;
    target.mTvMoneyAvailable = null;
    target.mTvStockFrozen = null;
    target.mTvMoneyFrozen = null;
    target.mTvStockUnRepaid = null;
    target.mTvMoneyUnRepaid = null;
    target.mTvRiskRate = null;
    target.mTvDivider = null;
  }
}
