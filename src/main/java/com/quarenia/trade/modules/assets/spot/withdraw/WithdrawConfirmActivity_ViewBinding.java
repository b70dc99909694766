/*
 * Fills WithdrawConfirmActivity's view fields from the inflated layout and routes commit-button
 * taps to onCommitClick through a debouncing listener. Each lookup is required, so the layout must
 * hold every listed ID with a matching view type, or construction fails. unbind clears all fields
 * and the button's listener in one pass, rejects a second call, and finishes with the base class's
 * unbind.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class WithdrawConfirmActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private WithdrawConfirmActivity target;

  /**
   * Holds the commit button only so unbind can remove its click listener.
   */
  private View view2131296401;

  public WithdrawConfirmActivity_ViewBinding(final WithdrawConfirmActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'mTvAddressTitle'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mCbSaveAddress = Utils.findRequiredViewAsType(source, R.id.cb_save_address, "field 'mCbSaveAddress'", AppCompatCheckBox.class);
    target.mRlRemark = Utils.findRequiredViewAsType(source, R.id.rl_remark, "field 'mRlRemark'", RelativeLayout.class);
    // Looked up untyped first so one view serves both the mBtnCommit field and the click listener.
    // The message names both if the lookup fails.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onCommitClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
    view2131296401 = view;
    // This debouncing filter drops repeat taps before they reach onCommitClick, which then applies
    // its own 600 ms throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick();
      }
    });
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mLlSaveAddress = Utils.findRequiredViewAsType(source, R.id.ll_save_address, "field 'mLlSaveAddress'", LinearLayout.class);
    target.mTvExtraTitle = Utils.findRequiredViewAsType(source, R.id.tv_extra_title, "field 'mTvExtraTitle'", TextView.class);
    target.mTvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'mTvExtra'", TextView.class);
    target.mTvWithdraw_confirming_remind = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_confirming_remind, "field 'mTvWithdraw_confirming_remind'", TextView.class);
    target.mTvWithdrawSummitTips = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_summit_tips, "field 'mTvWithdrawSummitTips'", TextView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mTvChainIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_chain_id_title, "field 'mTvChainIdTitle'", TextView.class);
    target.mTvChainId = Utils.findRequiredViewAsType(source, R.id.tv_chain_id, "field 'mTvChainId'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawConfirmActivity target = this.target;
    // Clearing target before the fields means any later unbind call throws instead of running on
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAddressTitle = null;
    target.mTvAddress = null;
    target.mCbSaveAddress = null;
    target.mRlRemark = null;
    target.mBtnCommit = null;
    target.mEtRemark = null;
    target.mLlSaveAddress = null;
    target.mTvExtraTitle = null;
    target.mTvExtra = null;
    target.mTvWithdraw_confirming_remind = null;
    target.mTvWithdrawSummitTips = null;
    target.mRlBottom = null;
    target.mTvChainIdTitle = null;
    target.mTvChainId = null;

    // Detaching the listener stops the button from keeping the activity reachable after unbind.
    view2131296401.setOnClickListener(null);
    view2131296401 = null;

    // The base binding is released after this class's own fields.
    super.unbind();
  }
}
