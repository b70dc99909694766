/*
 * Email-code step of the password reset. It returns false from shouldFetchOnStart. Once a code is
 * verified, it opens the submit screen.
 */
package com.quarenia.trade.modules.account.safety.resetpassword;

import android.content.Intent;

import com.quarenia.trade.modules.account.safety.captcha.BaseEmailCaptchaActivity;

public class ResetLoginPasswordVerifyActivity extends BaseEmailCaptchaActivity {

    @Override
    protected void handleIntentExtras(Intent intent) {
    }

    @Override
    protected boolean shouldFetchOnStart() {
        return false;
    }

    @Override
    protected void onEmailCodeVerified(String emailCodeToken, String emailCode) {
        Intent intent = new Intent(ResetLoginPasswordVerifyActivity.this, ResetLoginPasswordSubmitActivity.class);
        // These keys must match the ones ResetLoginPasswordSubmitActivity reads in initData.
        intent.putExtra("email_code_token", emailCodeToken);
        intent.putExtra("email", email);
        startActivity(intent);
    }

}
