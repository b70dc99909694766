/*
 * Wires SendRedPacketActivity to its layout with ButterKnife. The constructor finds each required
 * view inside source, casts it and stores it in the activity's fields. It also attaches debounced
 * click listeners that forward to onAvailableAmountClick and onBtnSendClick. unbind reverses all
 * of this in one call: it nulls the activity's view fields, detaches the two listeners and then
 * clears the base binding. The constructor must run before the activity reads any bound field, and
 * unbind succeeds only once.
 */
package com.quarenia.trade.modules.redpacket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.SelectorView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SendRedPacketActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity's fields; unbind sets it to null, which marks the
   * binding as cleared.
   */
  private SendRedPacketActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; viewBtnSend below serves the
   * same purpose.
   */
  private View viewAvailableAmount;

  private View viewBtnSend;

  public SendRedPacketActivity_ViewBinding(final SendRedPacketActivity target, View source) {
    // The base binding is set up first, before this class looks up its own views.
    super(target, source);

    this.target = target;

    target.mSelectorViewRedPacketType = Utils.findRequiredViewAsType(source, R.id.selector_view_red_packet_type, "field 'mSelectorViewRedPacketType'", SelectorView.class);
    target.mSelectorViewCoinType = Utils.findRequiredViewAsType(source, R.id.selector_view_coin_type, "field 'mSelectorViewCoinType'", SelectorView.class);
    target.mTvRedPacketTypeDescription = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_type_description, "field 'mTvRedPacketTypeDescription'", TextView.class);
    target.mTvAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_amount_title, "field 'mTvAmountTitle'", TextView.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", EditText.class);
    target.mTvAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_amount_unit, "field 'mTvAmountUnit'", TextView.class);
    View view;
    // This view backs both a field and a click handler. It is found once as a plain View, then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_available_amount, "field 'mTvAvailableAmount' and method 'onAvailableAmountClick'");
    target.mTvAvailableAmount = Utils.castView(view, R.id.tv_available_amount, "field 'mTvAvailableAmount'", TextView.class);
    viewAvailableAmount = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls onAvailableAmountClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvailableAmountClick();
      }
    });
    target.mTvAvailableAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_available_amount_unit, "field 'mTvAvailableAmountUnit'", TextView.class);
    target.mEtCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'mEtCount'", EditText.class);
    target.mTvCountUnit = Utils.findRequiredViewAsType(source, R.id.tv_count_unit, "field 'mTvCountUnit'", TextView.class);
    target.mSelectorViewGreeting = Utils.findRequiredViewAsType(source, R.id.selector_view_greeting, "field 'mSelectorViewGreeting'", SelectorView.class);
    target.mTvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTvTotalAmount'", TextView.class);
    target.mTvTotalAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_unit, "field 'mTvTotalAmountUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onBtnSendClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewBtnSend = view;
    // The send button gets the same debounced wiring, so a rapid double tap calls onBtnSendClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBtnSendClick();
      }
    });
    target.mLlTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_total_amount, "field 'mLlTotalAmount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendRedPacketActivity target = this.target;
    // A second call finds target already null and throws, so the clearing below runs at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above rejects any later call.
    this.target = null;

    target.mSelectorViewRedPacketType = null;
    target.mSelectorViewCoinType = null;
    target.mTvRedPacketTypeDescription = null;
    target.mTvAmountTitle = null;
    target.mEtAmount = null;
    target.mTvAmountUnit = null;
    target.mTvAvailableAmount = null;
    target.mTvAvailableAmountUnit = null;
    target.mEtCount = null;
    target.mTvCountUnit = null;
    target.mSelectorViewGreeting = null;
    target.mTvTotalAmount = null;
    target.mTvTotalAmountUnit = null;
    target.mBtnSend = null;
    target.mLlTotalAmount = null;

    // The anonymous listeners capture the activity, so they are detached as well; otherwise the
    // views would keep the activity reachable.
    viewAvailableAmount.setOnClickListener(null);
    viewAvailableAmount = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;

    // The base binding is cleared last, after this subclass has released its own fields and
    // listeners.
    super.unbind();
  }
}
