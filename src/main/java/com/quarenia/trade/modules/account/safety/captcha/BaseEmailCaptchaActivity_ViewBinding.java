/*
 * Connects the four view fields of BaseEmailCaptchaActivity to the layout and routes clicks on the
 * fetch and reset views to the activity's handlers. The constructor finds each view by ID, and a
 * required view missing from the layout fails binding there. unbind reverses this by clearing the
 * fields and listeners. It may run only once, and the superclass bindings are released last.
 */
package com.quarenia.trade.modules.account.safety.captcha;

import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.CaptchaInputView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BaseEmailCaptchaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseEmailCaptchaActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewFetchCaptcha;

  private View viewResetSafetyVerification;

  public BaseEmailCaptchaActivity_ViewBinding(final BaseEmailCaptchaActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvReceiveCaptchaEmail = Utils.findRequiredViewAsType(source, R.id.tv_receive_captcha_email, "field 'mTvReceiveCaptchaEmail'", TextView.class);
    // One lookup serves as both the field and the click target, so the error text names both of
    // them.
    view = Utils.findRequiredView(source, R.id.tv_fetch_captcha, "field 'mTvFetchCaptcha' and method 'onFetchCaptchaClick'");
    target.mTvFetchCaptcha = Utils.castView(view, R.id.tv_fetch_captcha, "field 'mTvFetchCaptcha'", TextView.class);
    viewFetchCaptcha = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before onFetchCaptchaClick is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFetchCaptchaClick();
      }
    });
    target.mCaptchaInputView = Utils.findRequiredViewAsType(source, R.id.captcha_input_view, "field 'mCaptchaInputView'", CaptchaInputView.class);
    view = Utils.findRequiredView(source, R.id.tv_not_my_login, "field 'mTvResetSafetyVerification' and method 'onResetSafetyVerificationClick'");
    target.mTvResetSafetyVerification = Utils.castView(view, R.id.tv_not_my_login, "field 'mTvResetSafetyVerification'", TextView.class);
    viewResetSafetyVerification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetSafetyVerificationClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseEmailCaptchaActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTvReceiveCaptchaEmail = null;
    target.mTvFetchCaptcha = null;
    target.mCaptchaInputView = null;
    target.mTvResetSafetyVerification = null;

    // Removing the listeners stops the anonymous classes from calling into the activity after
    // unbinding.
    viewFetchCaptcha.setOnClickListener(null);
    viewFetchCaptcha = null;
    viewResetSafetyVerification.setOnClickListener(null);
    viewResetSafetyVerification = null;

    super.unbind();
  }
}
