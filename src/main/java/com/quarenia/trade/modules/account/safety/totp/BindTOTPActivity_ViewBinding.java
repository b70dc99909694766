/*
 * Connects BindTOTPActivity's title, key text and QR image fields, plus its copy and next click
 * handlers, to views found in the given source view, and releases them again on unbind. Each
 * lookup is required, so a layout lacking one of the ids fails at construction. Each click first
 * passes ButterKnife's debouncing listener and then the activity's own 600 ms filter.
 */
package com.quarenia.trade.modules.account.safety.totp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BindTOTPActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared on unbind, and used there to detect a second call.
   */
  private BindTOTPActivity target;

  private View copyView;

  private View nextView;

  public BindTOTPActivity_ViewBinding(final BindTOTPActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvTOTPTitle = Utils.findRequiredViewAsType(source, R.id.tv_totp_title, "field 'mTvTOTPTitle'", TextView.class);
    target.mTvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'mTvKey'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
    copyView = view;
    // The debouncing listener calls doClick, which calls the public handler on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onNextClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindTOTPActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTOTPTitle = null;
    target.mTvKey = null;
    target.mIvQrCode = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // classes.
    copyView.setOnClickListener(null);
    copyView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}
