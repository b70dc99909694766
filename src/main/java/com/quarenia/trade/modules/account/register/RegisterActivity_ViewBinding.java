/*
 * Binds the register screen's layout to RegisterActivity. The constructor looks up each required
 * view under source, stores it in the activity's fields, and attaches ButterKnife debouncing click
 * listeners that forward to the activity's click methods. The views that carry listeners are also
 * kept in this binding's own fields, because unbind needs them to remove those listeners after it
 * has nulled the activity's fields. Construction must come before any use of the activity's view
 * fields, and unbind may run only once, since a second call throws. Both the invite-code arrow and
 * the invite-code text lead to the same onInviteCodeClick.
 */
package com.quarenia.trade.modules.account.register;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.edittext.EmailAutoCompleteTextView;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private RegisterActivity target;
  /**
   * Kept only so unbind can detach the listener; the activity's own field for this view is cleared
   * separately.
   */
  private View inviteCodeArrowView;
  private View registerButtonView;
  private View closeView;
  private View loginView;
  private View inviteCodeLinkView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    // The base binding runs first, so fields declared on the base activity are bound before this
    // class's fields.
    super(target, source);

    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing from source or the view
    // has another type, so a layout change shows up at bind time rather than as a later null.
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", ScrollView.class);
    target.mFlActionBar = Utils.findRequiredViewAsType(source, R.id.fl_action_bar, "field 'mFlActionBar'", FrameLayout.class);
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EmailAutoCompleteTextView.class);
    target.mTvEmailDivider = Utils.findRequiredViewAsType(source, R.id.tv_email_divider, "field 'mTvEmailDivider'", TextView.class);
    target.mTvEmailErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_email_error_tips, "field 'mTvEmailErrorTips'", TextView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    target.mPasswordEditLayout = Utils.findRequiredViewAsType(source, R.id.password_el, "field 'mPasswordEditLayout'", PasswordEditLayout.class);
    View view;
    // The plain lookup is used here because the same view serves both a field and a click method;
    // the typed cast follows on the next line with its own check.
    view = Utils.findRequiredView(source, R.id.iv_invite_code_arrow, "field 'mIvInviteCodeArrow' and method 'onInviteCodeClick'");
    target.mIvInviteCodeArrow = Utils.castView(view, R.id.iv_invite_code_arrow, "field 'mIvInviteCodeArrow'", ImageView.class);
    inviteCodeArrowView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before it re-enables
    // clicks on the next main-thread message, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteCodeClick();

      }
    });
    target.mCelInviteCode = Utils.findRequiredViewAsType(source, R.id.cel_invite, "field 'mCelInviteCode'", CommonEditLayout.class);
    target.mCbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'mCbProtocol'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onRegisterClick'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();

      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();

      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onLoginClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();

      }
    });
    // A second view that leads to onInviteCodeClick, so tapping either the arrow or this text
    // behaves the same.
    view = Utils.findRequiredView(source, R.id.tv_invite_code, "method 'onInviteCodeClick'");
    inviteCodeLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteCodeClick();

      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the listener views that
    // were already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvContent = null;
    target.mFlActionBar = null;
    target.mClContent = null;
    target.mEtEmail = null;
    target.mTvEmailDivider = null;
    target.mTvEmailErrorTips = null;
    target.mIvLogo = null;
    target.mTvRegister = null;
    target.mPasswordEditLayout = null;
    target.mIvInviteCodeArrow = null;
    target.mCelInviteCode = null;
    target.mCbProtocol = null;
    target.mBtnRegister = null;

    // Each listener captures target, so removing it drops the view's reference to the activity.
    inviteCodeArrowView.setOnClickListener(null);
    inviteCodeArrowView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    inviteCodeLinkView.setOnClickListener(null);
    inviteCodeLinkView = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
