/*
 * Binds the account security layout to AccountSafetyActivity. The constructor fills the activity's
 * view fields and attaches debouncing click listeners to the back, password strength, mobile and
 * TOTP views, each forwarding to the matching activity method. The four clickable views are held
 * here so unbind can detach their listeners after clearing the activity's fields. unbind may run
 * only once, since a second call throws IllegalStateException.
 */
package com.quarenia.trade.modules.account.safety;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.kyleduo.switchbutton.SwitchButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountSafetyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeat call.
   */
  private AccountSafetyActivity target;
  private View backView;
  private View pwdStrengthView;
  private View bindMobileView;
  private View bindGoogleView;

  public AccountSafetyActivity_ViewBinding(final AccountSafetyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view has another
    // type, so the layout must contain every view listed here.
    target.mTvBindTOTPContent = Utils.findRequiredViewAsType(source, R.id.tv_bind_totp_content, "field 'mTvBindTOTPContent'", TextView.class);
    target.mTvBindTOTPTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_totp_title, "field 'mTvBindTOTPTitle'", TextWithDrawableView.class);
    target.mTvBindMobileContent = Utils.findRequiredViewAsType(source, R.id.tv_bind_mobile_content, "field 'mTvBindMobileContent'", TextView.class);
    target.mIvPasswordStrength = Utils.findRequiredViewAsType(source, R.id.iv_password_strength, "field 'mIvPasswordStrength'", ImageView.class);
    target.mTvPasswordStrengthContent = Utils.findRequiredViewAsType(source, R.id.tv_password_strength_content, "field 'mTvPasswordStrengthContent'", TextView.class);
    target.mFlGesturePasswordContainer = Utils.findRequiredViewAsType(source, R.id.fl_gesture_password_container, "field 'mFlGesturePasswordContainer'", FrameLayout.class);
    target.mSwitchGesturePassword = Utils.findRequiredViewAsType(source, R.id.switch_gesture_password, "field 'mSwitchGesturePassword'", SwitchButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();

      }
    });
    view = Utils.findRequiredView(source, R.id.cl_password_strength, "method 'onPwdStrengthClick'");
    pwdStrengthView = view;
    // The clicked view is passed on because onPwdStrengthClick and onBindMobileClick take a View,
    // while onBindGoogleClick takes none. ButterKnife's debounce runs before the activity's own
    // 600 ms filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPwdStrengthClick(v);

      }
    });
    view = Utils.findRequiredView(source, R.id.cl_bind_mobile, "method 'onBindMobileClick'");
    bindMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindMobileClick(v);

      }
    });
    view = Utils.findRequiredView(source, R.id.cl_bind_totp, "method 'onBindGoogleClick'");
    bindGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindGoogleClick();

      }
    });
  }

  @Override
  public void unbind() {
    AccountSafetyActivity target = this.target;
    // Guards against a repeat call, which would otherwise fail on the listener views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBindTOTPContent = null;
    target.mTvBindTOTPTitle = null;
    target.mTvBindMobileContent = null;
    target.mIvPasswordStrength = null;
    target.mTvPasswordStrengthContent = null;
    target.mFlGesturePasswordContainer = null;
    target.mSwitchGesturePassword = null;

    // Removing each listener drops the reference it holds to target.
    backView.setOnClickListener(null);
    backView = null;
    pwdStrengthView.setOnClickListener(null);
    pwdStrengthView = null;
    bindMobileView.setOnClickListener(null);
    bindMobileView = null;
    bindGoogleView.setOnClickListener(null);
    bindGoogleView = null;

    // The base binding is released only after this class's own fields.
    super.unbind();
  }
}
