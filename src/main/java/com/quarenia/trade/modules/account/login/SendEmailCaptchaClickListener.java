package com.quarenia.trade.modules.account.login;

import android.view.View;

import unnamed.ClickFilter;
import unnamed.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.ProceedingJoinPoint;

/**
 * Click listener for the send-email-captcha control; every accepted click calls the activity's
 * sendEmailCaptcha with a null argument.
 */
class SendEmailCaptchaClickListener implements View.OnClickListener {

    private static JoinPoint.JoinPointStaticPart clickJoinPoint = null;
    final LoginNewDeviceVerificationActivity activity;

    static {
        // The static part must be built before any onClick runs, because every click passes it to
        // makeJoinPoint.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory =
                new JoinPointFactory("LoginNewDeviceVerificationActivity.java", SendEmailCaptchaClickListener.class);
        clickJoinPoint = factory.makeStaticPart(
                "method-execution",
                factory.makeMethodSignature(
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
        JoinPoint makeJP = JoinPointFactory.makeJoinPoint(
                clickJoinPoint,
                this,
                this,
                v
        );
        ProceedingJoinPoint proceedingPoint = (ProceedingJoinPoint) makeJP;
        ClickFilter aspectOf = ClickFilter.aspectOf();

        // ignore clicks within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Throwables from the handler are printed and swallowed, so a failing send never
            // reaches the caller of onClick.
            try {
                doClick(this, v, proceedingPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doClick(SendEmailCaptchaClickListener view, View v,
                                      JoinPoint joinPoint) {
        view.activity.sendEmailCaptcha(null);
    }
}
