/*
 * Connects a PasswordEditLayout to the eleven child views of its inflated layout and releases them
 * again. The constructor resolves each view id inside source and writes the result into the
 * matching package-private field of the target. PasswordEditLayout calls ButterKnife.bind(this)
 * right after inflating, which reaches this constructor, so every listener it then sets up relies
 * on these fields already being filled.
 */
package com.quarenia.trade.widget.edittext;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PasswordEditLayout_ViewBinding implements Unbinder {
  private PasswordEditLayout target;

  public PasswordEditLayout_ViewBinding(PasswordEditLayout target, View source) {
    this.target = target;

    // Each lookup names its target field in the message, so a view that is missing or has the
    // wrong type fails with that field named. Every id must therefore exist in the inflated
    // layout.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", ClearEditText.class);
    target.mIvPasswordToggle = Utils.findRequiredViewAsType(source, R.id.iv_password_toggle, "field 'mIvPasswordToggle'", ImageView.class);
    target.mTvPasswordDivider = Utils.findRequiredViewAsType(source, R.id.tv_password_divider, "field 'mTvPasswordDivider'", TextView.class);
    target.mTvPasswordRuleOne = Utils.findRequiredViewAsType(source, R.id.tv_password_rule_one, "field 'mTvPasswordRuleOne'", TextView.class);
    target.mTvPasswordRuleTwo = Utils.findRequiredViewAsType(source, R.id.tv_password_rule_two, "field 'mTvPasswordRuleTwo'", TextView.class);
    target.mTvPasswordRuleThree = Utils.findRequiredViewAsType(source, R.id.tv_password_rule_three, "field 'mTvPasswordRuleThree'", TextView.class);
    target.mLlPasswordRule = Utils.findRequiredViewAsType(source, R.id.ll_password_rule, "field 'mLlPasswordRule'", LinearLayout.class);
    target.mTvPasswordStrength = Utils.findRequiredViewAsType(source, R.id.tv_password_strength, "field 'mTvPasswordStrength'", TextView.class);
    target.mIvPasswordStrength = Utils.findRequiredViewAsType(source, R.id.iv_password_strength, "field 'mIvPasswordStrength'", ImageView.class);
    target.mTvPasswordErrorTips = Utils.findRequiredViewAsType(source, R.id.tv_password_error_tips, "field 'mTvPasswordErrorTips'", TextView.class);
    target.mTvPasswordSpecialSupport = Utils.findRequiredViewAsType(source, R.id.tv_password_special_character, "field 'mTvPasswordSpecialSupport'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordEditLayout target = this.target;
    // Clearing this.target first makes a repeated unbind throw. Afterwards every view field of the
    // target is null, so the layout must not handle further events.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mIvPasswordToggle = null;
    target.mTvPasswordDivider = null;
    target.mTvPasswordRuleOne = null;
    target.mTvPasswordRuleTwo = null;
    target.mTvPasswordRuleThree = null;
    target.mLlPasswordRule = null;
    target.mTvPasswordStrength = null;
    target.mIvPasswordStrength = null;
    target.mTvPasswordErrorTips = null;
    target.mTvPasswordSpecialSupport = null;
  }
}
