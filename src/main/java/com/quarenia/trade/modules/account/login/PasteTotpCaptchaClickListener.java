/*
 * Pastes the text of the first clipboard item into the new-device screen's TOTP input when the
 * view holding this listener is clicked. onClick builds an AspectJ join point from the static part
 * prepared once in the class initializer. It applies a 600 ms throttle through ClickFilter's
 * static last-click time and only then calls pasteFromClipboard. Any Throwable from the paste is
 * printed and dropped, so a failure never reaches the view's click dispatch.
 */
package com.quarenia.trade.modules.account.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.quarenia.trade.utils.StringUtils;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class PasteTotpCaptchaClickListener implements View.OnClickListener {

    /**
     * Built once in the static block; every click reuses it to make a fresh join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * The screen whose TOTP field the paste writes into; it is reached through package-level
     * access to mCelTOTPCaptcha.
     */
    final LoginNewDeviceVerificationActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory =
                new Factory("LoginNewDeviceVerificationActivity.java", PasteTotpCaptchaClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.quarenia.trade.modules.account.login.LoginNewDeviceVerificationActivity$13",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                332
        );
    }

    PasteTotpCaptchaClickListener(LoginNewDeviceVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(
                clickJoinPoint,
                this,
                this,
                v
        );
        ProceedingJoinPoint proceedingPoint = (ProceedingJoinPoint) makeJP;
        ClickFilter aspectOf = ClickFilter.aspectOf();

        // ignore clicks within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            // The time is recorded only for accepted clicks; with the last accepted click at
            // 10,000 ms, a click at 10,450 is dropped and one at 10,600 is accepted and becomes
            // the new reference.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                pasteFromClipboard(this, v, proceedingPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从剪切板获取验证码并粘帖
     */
    private static final void pasteFromClipboard(PasteTotpCaptchaClickListener view, View v,
                                                 JoinPoint joinPoint) {
        ClipboardManager clipboard =
                (ClipboardManager) view.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clip, an empty clip, or a first item with null or empty text leaves the field
        // untouched; only item 0 is read.
        ClipData totpClipData = clipboard.getPrimaryClip();
        if (totpClipData != null && totpClipData.getItemCount() > 0) {
            CharSequence totpCaptchaTemp = totpClipData.getItemAt(0).getText();
            if (StringUtils.isNullOrEmptyText(totpCaptchaTemp)) {
                return;
            }
            // Clearing and appending on the existing Editable replaces the whole contents instead
            // of assigning a new text object.
            view.activity.mCelTOTPCaptcha.getEditText().getText().clear();
            view.activity.mCelTOTPCaptcha.getEditText().getText().append(totpCaptchaTemp);
            // The cursor is moved to the end of the pasted code.
            view.activity.mCelTOTPCaptcha.getEditText().setSelection(view.activity.mCelTOTPCaptcha.getEditText().length());
            // When the field is not focused, its clear icon is hidden after the paste.
            if (!view.activity.mCelTOTPCaptcha.isEditFocused()) {
                view.activity.mCelTOTPCaptcha.getEditText().setClearDrawableVisibility(View.GONE);
            }
        }
    }
}
