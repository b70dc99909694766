/*
 * Connects BindTOTPVerifyActivity's paste handler to the tv_paste view found in the source view,
 * through ButterKnife's debouncing listener, and releases it on unbind. The lookup is required, so
 * a layout without that id fails at construction. A second unbind throws, because target is
 * cleared on the first call.
 */
package com.quarenia.trade.modules.account.safety.totp;

import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BindTOTPVerifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindTOTPVerifyActivity target;

  private View pasteView;

  public BindTOTPVerifyActivity_ViewBinding(final BindTOTPVerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_paste, "method 'onPasteTOTPCaptchaClick'");
    pasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasteTOTPCaptchaClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindTOTPVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the view from holding the activity.
    pasteView.setOnClickListener(null);
    pasteView = null;

    super.unbind();
  }
}
