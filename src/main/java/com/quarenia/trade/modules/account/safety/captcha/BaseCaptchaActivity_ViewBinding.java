/*
 * Links BaseCaptchaActivity's annotated fields and click methods to the inflated layout, using
 * ButterKnife's Utils lookups, which fail when a required view id is absent. The two tab titles,
 * the fetch and paste buttons and the reset link each get a DebouncingOnClickListener that calls
 * the matching activity method. The reset link has no field and is bound only for its click. The
 * clickable views are kept here so unbind can detach their listeners.
 */
package com.quarenia.trade.modules.account.safety.captcha;

import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.widget.CaptchaInputView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BaseCaptchaActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    private BaseCaptchaActivity activity;
    private View totpTitleView;
    private View smsTitleView;
    private View fetchSmsView;
    private View pasteTotpView;
    private View resetSafetyView;

    public BaseCaptchaActivity_ViewBinding(BaseCaptchaActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        activity.mTvRemind = Utils.findRequiredViewAsType(view, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
        activity.mTvCaptchaTitle = Utils.findRequiredViewAsType(view, R.id.tv_captcha_title, "field 'mTvCaptchaTitle'", TextView.class);
        // One lookup serves both the field and the click method, so the view is found once and
        // then cast to TextView.
        View totpTitle = Utils.findRequiredView(view, R.id.tv_totp_title, "field 'mTvTOTPTitle' and method 'onTOTPTitleClick'");
        activity.mTvTOTPTitle = Utils.castView(totpTitle, R.id.tv_totp_title, "field 'mTvTOTPTitle'", TextView.class);
        totpTitleView = totpTitle;
        totpTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTOTPTitleClick();
            }
        });
        activity.mTvTOTPIndicator = Utils.findRequiredViewAsType(view, R.id.tv_totp_indicator, "field 'mTvTOTPIndicator'", TextView.class);
        View smsTitle = Utils.findRequiredView(view, R.id.tv_send_with_sms, "field 'mTvSmsTitle' and method 'onSmsTitleClick'");
        activity.mTvSmsTitle = Utils.castView(smsTitle, R.id.tv_send_with_sms, "field 'mTvSmsTitle'", TextView.class);
        smsTitleView = smsTitle;
        smsTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSmsTitleClick();
            }
        });
        activity.mTvSmsIndicator = Utils.findRequiredViewAsType(view, R.id.tv_sms_indicator, "field 'mTvSmsIndicator'", TextView.class);
        activity.mCaptchaInputView = Utils.findRequiredViewAsType(view, R.id.captcha_input_view, "field 'mCaptchaInputView'", CaptchaInputView.class);
        View fetchSms = Utils.findRequiredView(view, R.id.tv_fetch_sms_captcha, "field 'mTvFetchSmsCaptcha' and method 'onGetFetchCaptchaClick'");
        activity.mTvFetchSmsCaptcha = Utils.castView(fetchSms, R.id.tv_fetch_sms_captcha, "field 'mTvFetchSmsCaptcha'", TextView.class);
        fetchSmsView = fetchSms;
        // This listener only forwards the click; the activity method then applies its own 600 ms
        // gate before fetching.
        fetchSms.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onGetFetchCaptchaClick();
            }
        });
        View pasteTotp = Utils.findRequiredView(view, R.id.tv_paste_google_captcha, "field 'mTvPasteTOTPCaptcha' and method 'onPasteTOTPCaptchaClick'");
        activity.mTvPasteTOTPCaptcha = Utils.castView(pasteTotp, R.id.tv_paste_google_captcha, "field 'mTvPasteTOTPCaptcha'", TextView.class);
        pasteTotpView = pasteTotp;
        pasteTotp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onPasteTOTPCaptchaClick();
            }
        });
        // The description names only the method, because no activity field refers to this view.
        resetSafetyView = Utils.findRequiredView(view, R.id.tv_reset_safety_verification, "method 'onResetSafetyVerificationClick'");
        resetSafetyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onResetSafetyVerificationClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Clears the binding reference first, then nulls each activity field and removes every
        // click listener so no view keeps calling into the activity. The base binding is released
        // last. A repeated call throws IllegalStateException instead of silently doing nothing.
        BaseCaptchaActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            activity = null;
            target.mTvRemind = null;
            target.mTvCaptchaTitle = null;
            target.mTvTOTPTitle = null;
            target.mTvTOTPIndicator = null;
            target.mTvSmsTitle = null;
            target.mTvSmsIndicator = null;
            target.mCaptchaInputView = null;
            target.mTvFetchSmsCaptcha = null;
            target.mTvPasteTOTPCaptcha = null;
            totpTitleView.setOnClickListener(null);
            totpTitleView = null;
            smsTitleView.setOnClickListener(null);
            smsTitleView = null;
            fetchSmsView.setOnClickListener(null);
            fetchSmsView = null;
            pasteTotpView.setOnClickListener(null);
            pasteTotpView = null;
            resetSafetyView.setOnClickListener(null);
            resetSafetyView = null;
            super.unbind();
        }
    }
}
