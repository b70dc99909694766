/*
 * When the view holding this listener is clicked, asks the new-device screen to send an email
 * verification code by calling sendEmailCaptcha with null. It follows the same click path as the
 * paste and SMS listeners: a join point is made from the static part set at class load, then a 600
 * ms throttle on ClickFilter's last-click time is checked, then doClick runs. Any Throwable is
 * printed and dropped.
 */
package com.quarenia.trade.modules.account.login;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class SendEmailCaptchaClickListener implements View.OnClickListener {

    /**
     * Set once by the static initializer, before any instance is used.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final LoginNewDeviceVerificationActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory =
                new Factory("LoginNewDeviceVerificationActivity.java", SendEmailCaptchaClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.quarenia.trade.modules.account.login.LoginNewDeviceVerificationActivity$11",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                315
        );
    }

    SendEmailCaptchaClickListener(LoginNewDeviceVerificationActivity activity) {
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
            // The last-click time is read and written through ClickFilter's static methods, not
            // kept per listener, so an accepted click on the SMS or paste control within 600 ms
            // also blocks this one.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doClick(this, v, proceedingPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doClick(SendEmailCaptchaClickListener view, View v,
                                      JoinPoint joinPoint) {
        // The null argument is passed through unchanged; the activity decides what it means.
        view.activity.sendEmailCaptcha(null);
    }
}
