/*
 * Adds only what comes before and after BaseCaptchaActivity's code check. start puts in the stored
 * user info and the email type, and onCaptchaVerified forwards that type with the operate token to
 * EditEmailActivity.
 */
package com.quarenia.trade.modules.account.safety.email;

import android.content.Context;
import android.content.Intent;

import com.quarenia.trade.model.account.VerifyCaptchaData;
import com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity;
import com.quarenia.trade.utils.UserSession;

/**
 * First step of binding ("add_email") or changing ("edit_email") the account email: verifies the
 * account's 2FA (SMS or TOTP code), then opens the new-email step with the operate token as
 * two_fa_token.
 */
public class EditEmailTwoFAVerifyActivity extends BaseCaptchaActivity {

    private String emailType;

    public static void start(Context context, String emailType) {
        Intent intent = new Intent(context, EditEmailTwoFAVerifyActivity.class);
        intent.putExtra("user_info", UserSession.loadUserInfo());
        // The same email type value doubles as the sms_type extra read by the base class.
        intent.putExtra("sms_type", emailType);
        intent.putExtra("email_type", emailType);
        context.startActivity(intent);
    }

    @Override
    protected void initFromIntent(Intent intent) {
        emailType = intent.getStringExtra("email_type");
    }

    @Override
    protected void onCaptchaVerified(VerifyCaptchaData verifyCaptchaData, String captchaType) {
        Intent intent = new Intent(this, EditEmailActivity.class);
        intent.putExtra("email_type", emailType);
        intent.putExtra("two_fa_token", verifyCaptchaData.getOperateToken());
        startActivity(intent);
        // Finished, so going back from the new-email step skips this already-verified screen.
        finish();
    }
}
