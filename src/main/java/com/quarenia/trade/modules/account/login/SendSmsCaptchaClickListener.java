/*
 * When the view holding this listener is clicked, asks the new-device screen to send an SMS
 * verification code by calling sendSmsCaptcha with null. Each click makes a join point from the
 * static part prepared at class load. It then passes the same 600 ms ClickFilter throttle as the
 * email and paste listeners before doClick runs. Any Throwable is printed and dropped.
 */
package com.quarenia.trade.modules.account.login;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class SendSmsCaptchaClickListener implements View.OnClickListener {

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
                new Factory("LoginNewDeviceVerificationActivity.java", SendSmsCaptchaClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.quarenia.trade.modules.account.login.LoginNewDeviceVerificationActivity$12",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                323
        );
    }

    SendSmsCaptchaClickListener(LoginNewDeviceVerificationActivity activity) {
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
            // ClickFilter's static last-click time is shared by the three listeners, so an
            // accepted email or paste click within 600 ms also blocks this one.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doClick(this, v, proceedingPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doClick(SendSmsCaptchaClickListener view, View v,
                                      JoinPoint joinPoint) {
        // The null argument is passed through unchanged; the activity decides what it means.
        view.activity.sendSmsCaptcha(null);
    }
}
