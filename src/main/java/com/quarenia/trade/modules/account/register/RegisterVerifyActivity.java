/*
 * Final step of email registration. After the base email-captcha screen verifies the code, this
 * screen posts the email, the code, the password and invite code from the starting intent, and the
 * channel and device id to the register endpoint. A success saves the returned user and token,
 * records the account, fires tracking, broadcasts a LoginEvent and closes the screen. An error
 * shows a toast and closes the screen only for codes 215 or 800. The email field is inherited, and
 * the password must have been read by handleIntentExtras before a code is verified.
 */
package com.quarenia.trade.modules.account.register;

import android.content.Intent;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.email.RegisterByEmailBody;
import com.quarenia.trade.modules.account.safety.captcha.BaseEmailCaptchaActivity;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserAccountStore;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RegisterVerifyActivity extends BaseEmailCaptchaActivity {

    /**
     * Filled from the intent extras; each is null when the starting intent lacks that extra.
     */
    private String password;
    private String inviteCode;

    @Override
    protected void handleIntentExtras(Intent intent) {
        password = intent.getStringExtra("password");
        inviteCode = intent.getStringExtra("invite_code");
    }

    @Override
    protected boolean isResetSafetyHidden() {
        return true;
    }

    @Override
    protected boolean shouldFetchOnStart() {
        return false;
    }

    @Override
    protected void onEmailCodeVerified(String emailCode, String captchaToken) {
        // The loading indicator is hidden in onFinish, not in onSuccess or onError.
        showLoading();
        HttpClient.getInstance().getApi().registerByEmail(new RegisterByEmailBody(email, emailCode, password,
                inviteCode, AppUtils.getChannelName(), AppUtils.getDeviceId(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<UserInfo>>() {

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                        // Only these two codes close the screen; any other error leaves it open
                        // after the toast.
                        if (error.getCode() == 215
                                || error.getCode() == 800) {
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<UserInfo> result) {
                        UserInfo userInfo = result.getData();
                        // A success result with no data does nothing here: no session is saved and
                        // the screen stays open.
                        if (userInfo != null) {
                            ToastUtils.showSuccess(getString(R.string.register_success));
                            // The session is stored before LoginEvent is posted, so subscribers
                            // that read UserSession see the new user.
                            UserSession.saveUserInfoAndToken(RegisterVerifyActivity.this, email, userInfo);
                            UserAccountStore.addLoginAccount(email);
                            AppsFlyerUtils.trackRegister();
                            AppsFlyerUtils.trackLogin();
                            EventBus.getDefault().post(new LoginEvent(true));
                            finish();
                        }
                    }
                });
    }

    protected boolean needsAgreement() {
        return false;
    }
}
