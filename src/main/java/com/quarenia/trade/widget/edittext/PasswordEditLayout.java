/*
 * Password field with a show/hide toggle, a live rule checklist, a strength badge and an error
 * line, inflated from layout_password_edit and bound by ButterKnife before any listener is
 * attached. Text changes, focus changes and toggle clicks all lead into updateRules and
 * updateStrength, which repaint the rule rows, the special-character hint, the divider colour and
 * the badge. Both methods return at once while checkPassword is false, which is its default, so
 * callers must call setCheckPassword(true) to get checks. Until then isPasswordValid returns
 * false, and callers can also push an error with showError and clear it with refreshDivider.
 */
package com.quarenia.trade.widget.edittext;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.utils.PasswordRules;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.widget.FocusChangeListener;
import com.quarenia.trade.widget.SimpleTextWatcher;

public class PasswordEditLayout extends ConstraintLayout {

    @BindView(R.id.et_password)
    ClearEditText mEtPassword;
    @BindView(R.id.iv_password_toggle)
    ImageView mIvPasswordToggle;
    @BindView(R.id.tv_password_divider)
    TextView mTvPasswordDivider;
    @BindView(R.id.tv_password_rule_one)
    TextView mTvPasswordRuleOne;
    @BindView(R.id.tv_password_rule_two)
    TextView mTvPasswordRuleTwo;
    @BindView(R.id.tv_password_rule_three)
    TextView mTvPasswordRuleThree;
    @BindView(R.id.ll_password_rule)
    LinearLayout mLlPasswordRule;
    @BindView(R.id.tv_password_strength)
    TextView mTvPasswordStrength;
    @BindView(R.id.iv_password_strength)
    ImageView mIvPasswordStrength;
    @BindView(R.id.tv_password_error_tips)
    TextView mTvPasswordErrorTips;
    @BindView(R.id.tv_password_special_character)
    TextView mTvPasswordSpecialSupport;

    /**
     * ruleInvalidFocusedIcon marks a failing rule while the field has focus, ruleInvalidIcon marks
     * a failing rule without focus, and ruleValidIcon marks a passing rule. All three get their
     * bounds once in setupView so they can be handed straight to setCompoundDrawablesRelative.
     */
    private Drawable ruleInvalidFocusedIcon;
    private Drawable ruleInvalidIcon;
    private Drawable ruleValidIcon;
    private FocusChangeListener focusChangeListener;

    /**
     * Last result stored by updateRules; it stays false until a check has run with checkPassword
     * on.
     */
    private boolean passwordValid;
    /**
     * Gates every rule and strength update, and decides whether the rule list appears on focus; it
     * is false unless setCheckPassword(true) is called.
     */
    private boolean checkPassword;

    public PasswordEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_password_edit, this, true);
        ButterKnife.bind(this);

        ruleInvalidFocusedIcon = ContextCompat.getDrawable(context, R.drawable.ic_password_rule_invalid);
        ruleValidIcon = ContextCompat.getDrawable(context, R.drawable.ic_password_rule_valid);
        ruleInvalidIcon = ContextCompat.getDrawable(context, R.drawable.ic_password_rule_invalid_gray);
        // setCompoundDrawablesRelative draws a drawable at its current bounds, so each icon is
        // sized to its intrinsic width and height here.
        ruleInvalidFocusedIcon.setBounds(0, 0, ruleInvalidFocusedIcon.getIntrinsicWidth(), ruleInvalidFocusedIcon.getIntrinsicHeight());
        ruleValidIcon.setBounds(0, 0, ruleValidIcon.getIntrinsicWidth(), ruleValidIcon.getIntrinsicHeight());
        ruleInvalidIcon.setBounds(0, 0, ruleInvalidIcon.getIntrinsicWidth(), ruleInvalidIcon.getIntrinsicHeight());

        mIvPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the input type equals 144, the field switches to masked text with the
                // closed-eye icon; otherwise it switches to visible text with the open-eye icon.
                // The input type and the transformation method are both changed in each branch.
                if (144 == (mEtPassword.getInputType())) {
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvPasswordToggle.setImageResource(R.drawable.ic_password_eye_close);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvPasswordToggle.setImageResource(R.drawable.ic_password_eye_open);
                }
                // The caret is put back at the end, and the rules are repainted with the real
                // focus state, since a toggle tap does not change the text.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
                updateRules(mEtPassword.getText().toString(), mEtPassword.hasFocus());
            }
        });

        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Empty text shows the hint in the regular 14 sp face, and any typed character
                // switches the field to bold 16 sp.
                if (StringUtils.isNullString(password)) {
                    mEtPassword.setTypeface(Typeface.DEFAULT);
                    mEtPassword.setTextSize(14);
                } else {
                    mEtPassword.setTypeface(Typeface.DEFAULT_BOLD);
                    mEtPassword.setTextSize(16);
                }
                // Typing counts as focused input, so failing rules take the focused style.
                updateRules(password, true);
                updateStrength();
            }
        });

        mEtPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mEtPassword.getText().toString();
                // Gaining focus hides both error lines and turns the divider green; the clear icon
                // is shown only when there is text to clear.
                if (hasFocus) {
                    mTvPasswordErrorTips.setVisibility(GONE);
                    mTvPasswordSpecialSupport.setVisibility(GONE);
                    mTvPasswordDivider.setBackgroundResource(R.color.common_color_green);
                    if (checkPassword) {
                        mLlPasswordRule.setVisibility(VISIBLE);
                    }
                    updateRules(password, true);
                    if (!StringUtils.isNullString(password)) {
                        mEtPassword.setClearDrawableVisibility(VISIBLE);
                    } else {
                        mEtPassword.setClearDrawableVisibility(GONE);
                    }
                } else {
                    // Leaving an empty field shows the empty-password error and hides the rule
                    // list. A non-empty field first gets the gray divider and then runs
                    // updateRules with hasFocus false, which turns the divider red for an invalid
                    // password or hides the list for a valid one. This order lets the rule check
                    // override the gray.
                    if (StringUtils.isNullString(password)) {
                        mTvPasswordDivider.setBackgroundResource(R.color.common_text_red);
                        mLlPasswordRule.setVisibility(GONE);
                        mTvPasswordErrorTips.setVisibility(VISIBLE);
                        mTvPasswordErrorTips.setText(getContext().getString(R.string.empty_password));
                    } else {
                        mTvPasswordDivider.setBackgroundResource(R.color.common_line_gray);
                        updateRules(mEtPassword.getText().toString(), false);
                    }
                    mEtPassword.setClearDrawableVisibility(GONE);
                }
                // The strength badge is refreshed and the external listener is called last, after
                // this view has finished updating its own state.
                updateStrength();
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * Repaints each rule row and computes validity from four checks: length, the two PasswordRules
     * checks and the special-character check. hasFocus only picks the style, so focused failures
     * use the darker red and unfocused ones the lighter variant.
     */
    private void updateRules(String s, boolean hasFocus) {
        if (!checkPassword) {
            return;
        }
        boolean passwordValid = true;
        // Length must be between 6 and 20 inclusive: "abc12" (5) fails, "abc123" (6) passes, and
        // 21 characters fail.
        if (s != null && s.length() >= 6 && s.length() <= 20) {
            mTvPasswordRuleOne.setCompoundDrawablesRelative(ruleValidIcon, null, null, null);
            mTvPasswordRuleOne.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_green));
        } else {
            if (hasFocus) {
                mTvPasswordRuleOne.setCompoundDrawablesRelative(ruleInvalidFocusedIcon, null, null, null);
                mTvPasswordRuleOne.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red_dark));
            } else {
                mTvPasswordRuleOne.setCompoundDrawablesRelative(ruleInvalidIcon, null, null, null);
                mTvPasswordRuleOne.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red));
            }
            passwordValid = false;
        }
        if (PasswordRules.checkRuleTwo(s)) {
            mTvPasswordRuleTwo.setCompoundDrawablesRelative(ruleValidIcon, null, null, null);
            mTvPasswordRuleTwo.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_green));
        } else {
            if (hasFocus) {
                mTvPasswordRuleTwo.setCompoundDrawablesRelative(ruleInvalidFocusedIcon, null, null, null);
                mTvPasswordRuleTwo.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red_dark));
            } else {
                mTvPasswordRuleTwo.setCompoundDrawablesRelative(ruleInvalidIcon, null, null, null);
                mTvPasswordRuleTwo.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red));
            }
            passwordValid = false;
        }
        if (PasswordRules.checkRuleThree(s)) {
            mTvPasswordRuleThree.setCompoundDrawablesRelative(ruleValidIcon, null, null, null);
            mTvPasswordRuleThree.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_green));
        } else {
            if (hasFocus) {
                mTvPasswordRuleThree.setCompoundDrawablesRelative(ruleInvalidFocusedIcon, null, null, null);
                mTvPasswordRuleThree.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red_dark));
            } else {
                mTvPasswordRuleThree.setCompoundDrawablesRelative(ruleInvalidIcon, null, null, null);
                mTvPasswordRuleThree.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red));
            }
            passwordValid = false;
        }
        // A failing special-character check is pointed out only once focus is gone; while the user
        // types, the hint stays hidden.
        boolean specialValid = PasswordRules.checkSpecialCharacters(s);
        if (!specialValid && !hasFocus) {
            mTvPasswordSpecialSupport.setVisibility(VISIBLE);
        } else {
            mTvPasswordSpecialSupport.setVisibility(GONE);
        }
        passwordValid = passwordValid && specialValid;
        // Without focus, a valid password collapses the rule list and leaves the divider as the
        // caller set it, while an invalid one turns the divider red.
        if (hasFocus) {
            mTvPasswordDivider.setBackgroundResource(R.color.common_color_green);
        } else {
            if (passwordValid) {
                mLlPasswordRule.setVisibility(GONE);
            } else {
                mTvPasswordDivider.setBackgroundResource(R.color.common_text_red);
            }
        }
        // The local result shadows the field up to here, so the field changes only after all
        // checks are done.
        this.passwordValid = passwordValid;
    }

    private void updateStrength() {
        if (!checkPassword) {
            return;
        }
        String password = mEtPassword.getText().toString();
        if (StringUtils.isNullString(password)) {
            mIvPasswordStrength.setVisibility(GONE);
            mTvPasswordStrength.setVisibility(GONE);
            return;
        }

        // "weak" and "invalid" share the red style, and any other string, including null, hides
        // the badge the same way an empty password does.
        String strength = PasswordRules.calculateStrength(password);
        if ("strong".equals(strength)) {
            mIvPasswordStrength.setVisibility(VISIBLE);
            mTvPasswordStrength.setVisibility(VISIBLE);
            mIvPasswordStrength.setImageResource(R.drawable.ic_password_strength_strong);
            mTvPasswordStrength.setText(getContext().getString(R.string.strong));
            mTvPasswordStrength.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_green));
            mTvPasswordStrength.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.common_color_green_bg));
        } else if ("medium".equals(strength)) {
            mIvPasswordStrength.setVisibility(VISIBLE);
            mTvPasswordStrength.setVisibility(VISIBLE);
            mIvPasswordStrength.setImageResource(R.drawable.ic_password_strength_medium);
            mTvPasswordStrength.setText(getContext().getString(R.string.medium));
            mTvPasswordStrength.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_orange));
            mTvPasswordStrength.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.common_text_orange_bg));
        } else if ("weak".equals(strength) || "invalid".equals(strength)) {
            mIvPasswordStrength.setVisibility(VISIBLE);
            mTvPasswordStrength.setVisibility(VISIBLE);
            mIvPasswordStrength.setImageResource(R.drawable.ic_password_strength_weak);
            mTvPasswordStrength.setText(getContext().getString(R.string.weak));
            mTvPasswordStrength.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_red));
            mTvPasswordStrength.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.common_text_red_bg));
        } else {
            mIvPasswordStrength.setVisibility(GONE);
            mTvPasswordStrength.setVisibility(GONE);
        }
    }

    public boolean hasPasswordFocus() {
        return mEtPassword.hasFocus();
    }

    /**
     * Clears a shown error and restores the divider colour for the current focus state, for
     * example after the caller has handled what showError reported.
     */
    public void refreshDivider() {
        mTvPasswordErrorTips.setVisibility(GONE);
        mTvPasswordDivider.setBackgroundResource(hasPasswordFocus() ? R.color.common_color_green : R.color.common_line_gray);
    }

    public boolean isPasswordValid() {
        return passwordValid;
    }

    /**
     * The error stays until refreshDivider is called or the field gains focus, which hides the tip
     * line.
     */
    public void showError(String error) {
        mTvPasswordErrorTips.setVisibility(VISIBLE);
        mTvPasswordDivider.setBackgroundResource(R.color.common_text_red);
        mTvPasswordErrorTips.setText(error);
    }

    public ClearEditText getEditText() {
        return mEtPassword;
    }

    /**
     * Affects only later events; rule rows already painted stay as they are until the next text,
     * focus or toggle event.
     */
    public void setCheckPassword(boolean checkPassword) {
        this.checkPassword = checkPassword;
    }

    public void setEditFocusChangeListener(FocusChangeListener listener) {
        focusChangeListener = listener;
    }

}
