/*
 * Fills the view fields of a PerpetualTradeOrderTypeViewHolder from a root view and later clears
 * them again. The constructor looks up each field by its resource id under source and writes it
 * straight into the holder, and unbind sets the same fields back to null. Construction must come
 * first, and unbind works only once: it drops the stored holder, so a second call throws. Because
 * the holder's fields are assigned directly from here, they cannot be private.
 */
package com.quarenia.trade.model.perpetual;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualTradeOrderTypeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is non-null from construction until the first unbind and null
   * afterwards, which is how a repeated unbind is detected.
   */
  private PerpetualTradeOrderTypeViewHolder target;

  public PerpetualTradeOrderTypeViewHolder_ViewBinding(PerpetualTradeOrderTypeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class. A missing view or a
    // wrong type throws IllegalStateException, and the message quotes the field string, so a
    // layout without one of these ids fails here instead of leaving a null field.
    target.ivAllOrders = Utils.findRequiredViewAsType(source, R.id.iv_all_orders, "field 'ivAllOrders'", ImageView.class);
    target.tvCurrentOrder = Utils.findRequiredViewAsType(source, R.id.tv_current_order, "field 'tvCurrentOrder'", TextView.class);
    // The indicator views are fetched as plain View, so only their presence is checked, not their
    // type.
    target.viewCurrentOrderIndicator = Utils.findRequiredView(source, R.id.view_current_order_indicator, "field 'viewCurrentOrderIndicator'");
    target.tvHistoryOrder = Utils.findRequiredViewAsType(source, R.id.tv_history_order, "field 'tvHistoryOrder'", TextView.class);
    target.viewHistoryOrderIndicator = Utils.findRequiredView(source, R.id.view_history_order_indicator, "field 'viewHistoryOrderIndicator'");
    target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
    target.viewCurrentPositionIndicator = Utils.findRequiredView(source, R.id.view_current_position_indicator, "field 'viewCurrentPositionIndicator'");
    target.rgOrder = Utils.findRequiredViewAsType(source, R.id.rg_order, "field 'rgOrder'", RadioGroup.class);
    target.rbNormalOrder = Utils.findRequiredViewAsType(source, R.id.rb_normal_order, "field 'rbNormalOrder'", RadioButton.class);
    target.rbPlanOrder = Utils.findRequiredViewAsType(source, R.id.rb_plan_order, "field 'rbPlanOrder'", RadioButton.class);
    target.cbHideOtherMarket = Utils.findRequiredViewAsType(source, R.id.cb_hide_other_market, "field 'cbHideOtherMarket'", AppCompatCheckBox.class);
    target.tvCancelAll = Utils.findRequiredViewAsType(source, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
  }

  @Override
  public void unbind() {
    PerpetualTradeOrderTypeViewHolder target = this.target;
    // A second call finds null here and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAllOrders = null;
    target.tvCurrentOrder = null;
    target.viewCurrentOrderIndicator = null;
    target.tvHistoryOrder = null;
    target.viewHistoryOrderIndicator = null;
    target.tvCurrentPosition = null;
    target.viewCurrentPositionIndicator = null;
    target.rgOrder = null;
    target.rbNormalOrder = null;
    target.rbPlanOrder = null;
    target.cbHideOtherMarket = null;
    target.tvCancelAll = null;
  }
}
