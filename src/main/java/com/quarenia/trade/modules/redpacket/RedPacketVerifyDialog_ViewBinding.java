/*
 * Connects RedPacketVerifyDialog to its layout in the ButterKnife style. The constructor looks up
 * each view by id in source, stores it in the dialog's field, and wires the cancel and confirm
 * views to the dialog's click handlers. unbind reverses this by nulling the fields and removing
 * those two listeners.
 */
package com.quarenia.trade.modules.redpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class RedPacketVerifyDialog_ViewBinding implements Unbinder {
  private RedPacketVerifyDialog target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View viewCancel;

  private View viewConfirm;

  public RedPacketVerifyDialog_ViewBinding(final RedPacketVerifyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout mismatch fails here, at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRedPacketType = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_type, "field 'mTvRedPacketType'", TextView.class);
    target.mTvRedPacketTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_total_amount, "field 'mTvRedPacketTotalAmount'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mTvGetSms = Utils.findRequiredViewAsType(source, R.id.tv_get_sms, "field 'mTvGetSms'", TextView.class);
    target.mTvAuthMethod = Utils.findRequiredViewAsType(source, R.id.tv_auth_method, "field 'mTvAuthMethod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not call
    // onCancelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onConfirmClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewConfirm = view;
    // Same debouncing for confirm, which keeps the verify event from being posted twice on a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw instead of acting on already-cleared fields.
   */
  @Override
  public void unbind() {
    RedPacketVerifyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRedPacketType = null;
    target.mTvRedPacketTotalAmount = null;
    target.mEtCode = null;
    target.mTvGetSms = null;
    target.mTvAuthMethod = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
