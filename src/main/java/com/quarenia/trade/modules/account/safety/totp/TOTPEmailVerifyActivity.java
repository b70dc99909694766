/*
 * Email-code step of the TOTP flow: keeps the two_fa_token from the intent, and once the email
 * code is verified, opens BindTOTPActivity with that token and the email code token.
 */
package com.quarenia.trade.modules.account.safety.totp;

import android.content.Intent;

import com.quarenia.trade.modules.account.safety.captcha.BaseEmailCaptchaActivity;

public class TOTPEmailVerifyActivity extends BaseEmailCaptchaActivity {

    private String twoFaToken;

    @Override
    protected void handleIntentExtras(Intent intent) {
        twoFaToken = intent.getStringExtra("two_fa_token");
    }

    @Override
    protected void onEmailCodeVerified(String smsCodeToken, String emailCode) {
        Intent intent = new Intent(this, BindTOTPActivity.class);
        intent.putExtra("two_fa_token", twoFaToken);
        // The token the base class passes as smsCodeToken is forwarded under the email_code_token
        // key.
        intent.putExtra("email_code_token", smsCodeToken);
        startActivity(intent);
    }

}
