/*
 * Entry to the TOTP flow: after the base captcha screen verifies the user's two-factor code,
 * routes on to the next step with the returned operate token as two_fa_token. A session user with
 * an original email goes to TOTPEmailVerifyActivity, with "edit_totp" or "add_totp" depending on
 * whether TOTP is already set. A user without one goes straight to BindTOTPActivity with no email
 * code token. The tokens are then carried through the key screen to BindTOTPVerifyActivity.
 */
package com.quarenia.trade.modules.account.safety.totp;

import android.content.Context;
import android.content.Intent;

import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.VerifyCaptchaData;
import com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;

public class TOTPTwoFAVerifyActivity extends BaseCaptchaActivity {

    /**
     * Puts the loaded user info and the captcha type into the intent, under the keys "user_info"
     * and "sms_type".
     */
    public static void start(Context context, String captchaType) {
        Intent intent = new Intent(context, TOTPTwoFAVerifyActivity.class);
        intent.putExtra("user_info", UserSession.loadUserInfo());
        intent.putExtra("sms_type", captchaType);
        context.startActivity(intent);
    }

    /**
     * Left empty, so no extras are read here.
     */
    @Override
    protected void initFromIntent(Intent intent) {}

    @Override
    protected void onCaptchaVerified(VerifyCaptchaData verifyCaptchaData, String captchaType) {
        // The operate token from the verified captcha becomes two_fa_token on either next screen.
        String operateToken = verifyCaptchaData.getOperateToken();
        UserInfo userInfo = UserSession.userInfo;
        if (userInfo != null) {
            boolean hasTotpAuth = userInfo.isHasTotpAuth();
            String originEmail = userInfo.getOriginEmail();
            if (!StringUtils.isNullString(originEmail)) {
                // 已绑定邮箱
                String emailType = hasTotpAuth ? "edit_totp" : "add_totp";
                Intent intent = new Intent(TOTPTwoFAVerifyActivity.this, TOTPEmailVerifyActivity.class);
                // The unmasked email goes under "email" and the masked form from UserSession under
                // "mask_email".
                intent.putExtra("email", UserSession.getOriginEmail());
                intent.putExtra("mask_email", UserSession.getEmail());
                intent.putExtra("email_type", emailType);
                intent.putExtra("two_fa_token", operateToken);
                startActivity(intent);
            } else {
                // 未绑定邮箱，直接跳至下一步
                Intent intent = new Intent(TOTPTwoFAVerifyActivity.this, BindTOTPActivity.class);
                intent.putExtra("two_fa_token", operateToken);
                startActivity(intent);
            }
        }
        // Runs on both branches and also when there is no session user, so this screen closes even
        // when no next screen is started.
        finish();
    }
}
