/*
 * Builds on BaseEmailCaptchaActivity, which supplies email, emailType and the code check;
 * handleIntentExtras adds the 2FA token handed on from EditEmailActivity. Once the code is
 * verified, onEmailCodeVerified sends a single request carrying the address, the code and both
 * tokens. Success shows a toast and posts the event that EditEmailActivity waits for; failure only
 * shows the server's message.
 */
package com.quarenia.trade.modules.account.safety.email;

import android.content.Intent;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateEmailEvent;
import com.quarenia.trade.model.account.email.UpdateEmailBody;
import com.quarenia.trade.model.account.email.UpdateEmailData;
import com.quarenia.trade.modules.account.safety.captcha.BaseEmailCaptchaActivity;
import com.quarenia.trade.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Email-code step of binding or changing the email: the code sent to the new address is verified,
 * then the address is bound (POST, "add_email") or changed (PUT, "edit_email") with the 2FA and
 * email-code tokens, and UpdateEmailEvent closes the flow.
 */
public class EditEmailVerifyActivity extends BaseEmailCaptchaActivity {

    private String twoFaToken;

    @Override
    protected void handleIntentExtras(Intent intent) {
        // Null if the extra is missing; it is passed into the body as is.
        twoFaToken = intent.getStringExtra("two_fa_token");
    }

    @Override
    protected void onEmailCodeVerified(String emailCodeToken, String emailCode) {
        UpdateEmailBody body = new UpdateEmailBody(email, emailCode, twoFaToken, emailCodeToken);
        // Only the exact string add_email chooses addBindEmail; any other type, null included,
        // goes to updateEmail.
        Observable<HttpResult<UpdateEmailData>> request = "add_email".equals(emailType)
                ? HttpClient.getInstance().getApi().addBindEmail(body)
                : HttpClient.getInstance().getApi().updateEmail(body);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<UpdateEmailData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<UpdateEmailData> result) {
                        ToastUtils.show(getString(R.string.update_success));
                        // Posted only after the server accepts the change, and it carries the new
                        // address.
                        EventBus.getDefault().post(new UpdateEmailEvent(email));
                    }
                });
    }
}
