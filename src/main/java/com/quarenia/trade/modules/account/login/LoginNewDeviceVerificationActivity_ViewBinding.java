/*
 * Binds the new-device verification screen's views into the activity's fields, routes clicks on
 * four views to activity handlers, and undoes all of it on unbind. The constructor runs the base
 * binding first, then finds each view in the source by resource id; a missing view or one of the
 * wrong type fails right there, and the quoted field or method text goes into the error message.
 * The four clickable views are also kept in this object's fields so unbind can detach their
 * listeners. unbind may run once; after it the target reference and every field it bound are null.
 */
package com.quarenia.trade.modules.account.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.edittext.CommonEditLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LoginNewDeviceVerificationActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind; a null value marks the binding as already cleared, which is how unbind
     * detects a repeated call.
     */
    private LoginNewDeviceVerificationActivity target;

    /**
     * These four references exist only so unbind can remove the click listeners; the reset-safety
     * view has no field on the activity, so resetSafetyView is the only handle to it.
     */
    private View totpCaptchaView;
    private View switchVerificationView;
    private View submitView;
    private View resetSafetyView;

    public LoginNewDeviceVerificationActivity_ViewBinding(LoginNewDeviceVerificationActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
        target.mTvVerificationTitle = Utils.findRequiredViewAsType(source, R.id.tv_verification_title, "field 'mTvVerificationTitle'", TextView.class);
        target.mTvEmailCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_email_captcha, "field 'mTvEmailCaptcha'", TextView.class);
        target.mCelEmailCaptcha = Utils.findRequiredViewAsType(source, R.id.cel_email_captcha, "field 'mCelEmailCaptcha'", CommonEditLayout.class);

        // This view is both a field and a click source, so it is found untyped first, cast
        // separately for the field, and the raw view is stored for unbind.
        View viewMTvTotpCaptcha = Utils.findRequiredView(source, R.id.tv_totp_captcha, "field 'mTvTOTPCaptcha' and method 'onTOTPCaptchaClick'");
        target.mTvTOTPCaptcha = Utils.castView(viewMTvTotpCaptcha, R.id.tv_totp_captcha, "field 'mTvTOTPCaptcha'", TextView.class);
        totpCaptchaView = viewMTvTotpCaptcha;
        // Butter Knife's debouncing listener filters rapid repeat clicks before calling doClick,
        // which only forwards to the activity's handler.
        viewMTvTotpCaptcha.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTOTPCaptchaClick();
            }
        });

        target.mCelTOTPCaptcha = Utils.findRequiredViewAsType(source, R.id.cel_totp_captcha, "field 'mCelTOTPCaptcha'", CommonEditLayout.class);
        target.mTvSmsCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_sms_captcha, "field 'mTvSmsCaptcha'", TextView.class);
        target.mCelSmsCaptcha = Utils.findRequiredViewAsType(source, R.id.cel_sms_captcha, "field 'mCelSmsCaptcha'", CommonEditLayout.class);

        View viewMTvSwitchVerification = Utils.findRequiredView(source, R.id.tv_switch_verification, "field 'mTvSwitchVerification' and method 'onSwitchVerificationClick'");
        target.mTvSwitchVerification = Utils.castView(viewMTvSwitchVerification, R.id.tv_switch_verification, "field 'mTvSwitchVerification'", TextView.class);
        switchVerificationView = viewMTvSwitchVerification;
        viewMTvSwitchVerification.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchVerificationClick();
            }
        });

        View viewMBtnSubmit = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onSubmitClick'");
        target.mBtnSubmit = Utils.castView(viewMBtnSubmit, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        submitView = viewMBtnSubmit;
        viewMBtnSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick();
            }
        });

        // Only a click handler is bound for this view; unbind clears no activity field for it,
        // just the listener.
        View viewTvResetSafetyVerification = Utils.findRequiredView(source, R.id.tv_reset_safety_verification, "method 'onResetSafetyVerificationClick'");
        resetSafetyView = viewTvResetSafetyVerification;
        viewTvResetSafetyVerification.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetSafetyVerificationClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginNewDeviceVerificationActivity target = this.target;
        // A repeated unbind throws instead of silently running again, because the first call
        // already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mClContent = null;
        target.mTvVerificationTitle = null;
        target.mTvEmailCaptcha = null;
        target.mCelEmailCaptcha = null;
        target.mTvTOTPCaptcha = null;
        target.mCelTOTPCaptcha = null;
        target.mTvSmsCaptcha = null;
        target.mCelSmsCaptcha = null;
        target.mTvSwitchVerification = null;
        target.mBtnSubmit = null;

        // Each listener is detached before its view reference is dropped, so the views stop
        // holding anonymous listeners that capture the activity.
        totpCaptchaView.setOnClickListener(null);
        totpCaptchaView = null;
        switchVerificationView.setOnClickListener(null);
        switchVerificationView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        resetSafetyView.setOnClickListener(null);
        resetSafetyView = null;

        // Child bindings are cleared before delegating, so the base class unbinds last, the
        // reverse of the constructor's order.
        super.unbind();
    }
}
