/*
 * Email-code step in the mobile change flow: it keeps the 2FA token from its launch intent and,
 * once the base class reports the email code verified, opens EditMobileActivity with the email
 * token and that 2FA token.
 */
package com.quarenia.trade.modules.account.safety.mobile;

import android.content.Intent;

import com.quarenia.trade.modules.account.safety.captcha.BaseEmailCaptchaActivity;

public class EditMobileEmailVerifyActivity extends BaseEmailCaptchaActivity {

    private String twoFaToken;

    @Override
    protected void handleIntentExtras(Intent intent) {
        twoFaToken = intent.getStringExtra("two_fa_token");
    }

    @Override
    protected void onEmailCodeVerified(String emailCodeToken, String emailCode) {
        Intent intent = new Intent(this, EditMobileActivity.class);
        intent.putExtra("email_code_token", emailCodeToken);
        intent.putExtra("two_fa_token", twoFaToken);
        startActivity(intent);
    }

}
