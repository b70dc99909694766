/*
 * Completes a sign-in that needs a second factor by sending the user's operate token plus an SMS
 * or TOTP code to the login-verify endpoint. start packs the account, the user and a fixed
 * sms_type into the Intent, and initFromIntent reads back only the account; userInfo and authType
 * come from the base class. The request is sent from onLocalCaptchaVerified, while
 * onCaptchaVerified does nothing here. When the reply carries user data, the screen saves the
 * session, records the account, tracks the login, posts a LoginEvent and closes itself.
 */
package com.quarenia.trade.modules.account.login;

import android.content.Context;
import android.content.Intent;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.model.account.LoginVerifyBody;
import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.VerifyCaptchaData;
import com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserAccountStore;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginVerificationActivity extends BaseCaptchaActivity {

    /**
     * Of the three extras, initFromIntent in this class reads only "account"; the key strings must
     * match wherever the others are read.
     */
    public static void start(Context context, String account, UserInfo user) {
        Intent intent = new Intent(context, LoginVerificationActivity.class);
        intent.putExtra("user_info", user);
        intent.putExtra("account", account);
        intent.putExtra("sms_type", "sign_in_by_operate_token");

        context.startActivity(intent);
    }

    private String account;

    @Override
    protected void initFromIntent(Intent intent) {
        account = intent.getStringExtra("account");
    }

    @Override
    protected boolean useServerVerification() {
        return false;
    }

    @Override
    protected void onCaptchaVerified(VerifyCaptchaData data, String captcha) {

    }

    @Override
    protected void onLocalCaptchaVerified(String captcha) {
        // The base handling runs before the request body is built.
        super.onLocalCaptchaVerified(captcha);

        String emailCaptcha = null;
        SmsCaptchaBody smsCaptchaBody = null;
        TotpCaptchaBody totpCaptchaBody = null;

        // 0: SMS, 1: TOTP
        switch (authType) {
            case 0:
                smsCaptchaBody = new SmsCaptchaBody(captcha);
                break;
            case 1:
                totpCaptchaBody = new TotpCaptchaBody(captcha);
                break;
            // Any other authType leaves both bodies null, so the request carries only the operate
            // token.
            default:
                break;
        }
        // The token comes from the inherited userInfo field, which holds the user passed in before
        // verification.
        LoginVerifyBody body =
                new LoginVerifyBody(userInfo.getOperateToken(), emailCaptcha, smsCaptchaBody, totpCaptchaBody);
        // The request runs on an IO thread, its result arrives on the main thread where the toasts
        // and finish() run, and the stream ends when the activity reaches DESTROY, so no callback
        // runs after that.
        HttpClient.getInstance().getApi().loginVerify(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<UserInfo>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<UserInfo> result) {
                        // This local shadows the inherited userInfo field; from here on it refers
                        // to the verified user returned by the server.
                        UserInfo userInfo = result.getData();
                        // A success reply with null data does nothing: no toast, no saved session,
                        // and the screen stays open.
                        if (userInfo != null) {
                            ToastUtils.showSuccess(getString(R.string.login_success_hint));

                            // Saving the session and the account happens before the LoginEvent is
                            // posted and before the screen finishes.
                            UserSession.saveUserInfoAndToken(LoginVerificationActivity.this, account, userInfo);
                            UserAccountStore.addLoginAccount(account);

                            AppsFlyerUtils.trackLogin();

                            EventBus.getDefault().post(new LoginEvent(true));
                            finish();
                        }
                    }
                });
    }
}
