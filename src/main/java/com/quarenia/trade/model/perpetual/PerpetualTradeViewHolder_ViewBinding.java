/*
 * Performs the view lookups for PerpetualTradeViewHolder. The constructor receives the holder and
 * the root view, finds each required child by resource id, checks its type, and stores it in the
 * matching holder field. unbind later sets all of those fields back to null. ButterKnife.bind in
 * the holder's constructor reaches this constructor, so the lookups run while the holder is being
 * built. Construction must precede unbind, and unbind works once: it drops the stored holder, so a
 * second call throws IllegalStateException. Lookups follow their own grouping rather than the
 * holder's declaration order; for example, etTriggerPrice, etPrice and etAmount each sit beside
 * their own rows.
 */
package com.quarenia.trade.model.perpetual;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.contract.perpetual.widget.MoreLessBar;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;

import butterknife.internal.Utils;

public class PerpetualTradeViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind. unbind reads it and clears it, and null
   * signals that the bindings were already cleared.
   */
  private PerpetualTradeViewHolder target;

  /**
   * source must be the inflated content view. The target's fields are assigned directly, which
   * requires them to be visible from this class.
   */
  public PerpetualTradeViewHolder_ViewBinding(PerpetualTradeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class. A
    // missing id or a different type throws IllegalStateException naming the quoted field; for
    // example, a layout without perpetual_trade_cl_position_info stops here with a message
    // mentioning clPositionInfo.
    target.clPositionInfo = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_cl_position_info, "field 'clPositionInfo'", ConstraintLayout.class);
    // The view inflated at this id must be a MoreLessBar or a subclass, or the cast check fails.
    target.moreLessBar = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_more_less_bar, "field 'moreLessBar'", MoreLessBar.class);
    target.tvUnrealizedPNLTitle = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_unrealized_plt_title, "field 'tvUnrealizedPNLTitle'", TextView.class);
    target.tvUnrealizedPNL = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_unrealized_plt, "field 'tvUnrealizedPNL'", TextView.class);
    target.tvLiqPriceTitle = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_liq_price_title, "field 'tvLiqPriceTitle'", TextView.class);
    target.tvLiqPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_liq_price, "field 'tvLiqPrice'", TextView.class);
    target.ivRiskRate = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_risk_rate, "field 'ivRiskRate'", ImageView.class);
    target.tvRiskRate = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_risk_rate, "field 'tvRiskRate'", TextView.class);
    target.tvRiskRateUnderline = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_risk_rate_underline, "field 'tvRiskRateUnderline'", TextView.class);
    target.tvErrorTips = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_error_tips, "field 'tvErrorTips'", TextView.class);
    // The error frames use findRequiredView, which checks only that the view is present and
    // returns a plain View, matching the View-typed fields.
    target.viewAmountErrorFrame = Utils.findRequiredView(source, R.id.perpetual_trade_view_amount_error_frame, "field 'viewAmountErrorFrame'");
    target.viewTriggerPriceErrorFrame = Utils.findRequiredView(source, R.id.perpetual_trade_view_trigger_price_error_frame, "field 'viewTriggerPriceErrorFrame'");
    target.viewPriceErrorFrame = Utils.findRequiredView(source, R.id.perpetual_trade_view_price_error_frame, "field 'viewPriceErrorFrame'");
    // Buy and sell are cast to Button, so a view at these ids that is not a Button fails the type
    // check even though the field names start with tv.
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_buy, "field 'tvBuy'", Button.class);
    target.tvSell = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_sell, "field 'tvSell'", Button.class);
    target.llOrderType = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_ll_order_type, "field 'llOrderType'", LinearLayout.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_order_type, "field 'tvOrderType'", TextView.class);
    target.ivOrderTypeArrow = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_order_type_arrow, "field 'ivOrderTypeArrow'", ImageView.class);
    target.tvEffectiveTimeType = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_effective_time_type, "field 'tvEffectiveTimeType'", TextView.class);
    target.ivTriggerPriceType = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_trigger_price_type, "field 'ivTriggerPriceType'", ImageView.class);
    target.llTrigger = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_ll_trigger, "field 'llTrigger'", LinearLayout.class);
    target.etTriggerPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_et_trigger_price, "field 'etTriggerPrice'", EditText.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_ll_price, "field 'llPrice'", LinearLayout.class);
    target.llMarketPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_ll_market_price, "field 'llMarketPrice'", LinearLayout.class);
    target.tvMarketPriceTip = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_market_price_tip, "field 'tvMarketPriceTip'", TextView.class);
    // The price input is bound after llMarketPrice and tvMarketPriceTip, so a layout missing any
    // of those throws before etPrice is set.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_et_price, "field 'etPrice'", EditText.class);
    target.ivPriceMinus = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_price_minus, "field 'ivPriceMinus'", ImageView.class);
    target.ivPriceAdd = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_price_add, "field 'ivPriceAdd'", ImageView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_et_amount, "field 'etAmount'", EditText.class);
    target.tvAmountUnit = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_amount_unit, "field 'tvAmountUnit'", TextView.class);
    // The view at this id must be a SignSeekBar or a subclass.
    target.signSeekBar = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_sign_seek_bar, "field 'signSeekBar'", SignSeekBar.class);
    target.tvEstOpenTitle = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_est_open_title, "field 'tvEstOpenTitle'", TextView.class);
    target.tvEstOpenContent = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_est_open, "field 'tvEstOpenContent'", TextView.class);
    target.tvEstCostTitle = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_est_cost_title, "field 'tvEstCostTitle'", TextView.class);
    target.tvEstCost = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_est_cost, "field 'tvEstCost'", TextView.class);
    target.tvAvailableAssetsContent = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_available_assets, "field 'tvAvailableAssetsContent'", TextView.class);
    target.tvFundingRateContent = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_funding_rate, "field 'tvFundingRateContent'", TextView.class);
    // tvCommit is checked only as a TextView, so any TextView subclass, Button included, passes
    // here.
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_commit, "field 'tvCommit'", TextView.class);
    target.tvIndexPriceTitle = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_index_price_title, "field 'tvIndexPriceTitle'", TextView.class);
    target.tvSignPriceTitle = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_sign_price_title, "field 'tvSignPriceTitle'", TextView.class);
    target.tvIndexPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_index_price, "field 'tvIndexPrice'", TextView.class);
    target.tvSignPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_sign_price, "field 'tvSignPrice'", TextView.class);
    target.tvLastPrice = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_last_price, "field 'tvLastPrice'", TextView.class);
    // Depth section: the depth_chart id fills ivDepthDisplayType, then the ask and bid lists are
    // fetched separately.
    target.tvDepthStall = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_tv_depth_stall, "field 'tvDepthStall'", TextView.class);
    target.ivDepthDisplayType = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_depth_chart, "field 'ivDepthDisplayType'", ImageView.class);
    target.lvDepthAsk = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_lv_depth_ask, "field 'lvDepthAsk'", ListView.class);
    target.lvDepthBid = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_lv_depth_bid, "field 'lvDepthBid'", ListView.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    // If construction gets past this last lookup, every required view was found, so no holder
    // field is left null.
    target.ivTransfer = Utils.findRequiredViewAsType(source, R.id.perpetual_trade_iv_transfer, "field 'ivTransfer'", ImageView.class);
  }

  /**
   * Releases the holder's view references. It may run only once per binding.
   */
  @Override
  public void unbind() {
    // The reference is copied to a local so the fields can still be reset after this.target is
    // cleared.
    PerpetualTradeViewHolder target = this.target;
    // A second call finds null here and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference marks this binding as cleared and stops it from keeping the holder
    // reachable.
    this.target = null;

    // Every field set in the constructor is reset, so the holder no longer references views of the
    // old layout. Code that reads these fields afterwards gets null.
    target.clPositionInfo = null;
    target.moreLessBar = null;
    target.tvUnrealizedPNLTitle = null;
    target.tvUnrealizedPNL = null;
    target.tvLiqPriceTitle = null;
    target.tvLiqPrice = null;
    target.ivRiskRate = null;
    target.tvRiskRate = null;
    target.tvRiskRateUnderline = null;
    target.tvErrorTips = null;
    target.viewAmountErrorFrame = null;
    target.viewTriggerPriceErrorFrame = null;
    target.viewPriceErrorFrame = null;
    target.tvBuy = null;
    target.tvSell = null;
    target.llOrderType = null;
    target.tvOrderType = null;
    target.ivOrderTypeArrow = null;
    target.tvEffectiveTimeType = null;
    target.ivTriggerPriceType = null;
    target.llTrigger = null;
    target.etTriggerPrice = null;
    target.llPrice = null;
    target.llMarketPrice = null;
    target.tvMarketPriceTip = null;
    target.etPrice = null;
    target.ivPriceMinus = null;
    target.ivPriceAdd = null;
    // The input fields are cleared as well, so any use of etAmount, etPrice or etTriggerPrice
    // after unbind meets null.
    target.etAmount = null;
    target.tvAmountUnit = null;
    target.signSeekBar = null;
    target.tvEstOpenTitle = null;
    target.tvEstOpenContent = null;
    target.tvEstCostTitle = null;
    target.tvEstCost = null;
    target.tvAvailableAssetsContent = null;
    target.tvFundingRateContent = null;
    target.tvCommit = null;
    target.tvIndexPriceTitle = null;
    target.tvSignPriceTitle = null;
    target.tvIndexPrice = null;
    target.tvSignPrice = null;
    target.tvLastPrice = null;
    target.tvDepthStall = null;
    target.ivDepthDisplayType = null;
    target.lvDepthAsk = null;
    target.lvDepthBid = null;
    target.ivArrowDown = null;
    // After the last reset this binding cannot be reused; binding again needs a new instance built
    // from a view.
    target.ivTransfer = null;
  }
}
