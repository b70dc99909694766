/*
 * SMS verification step for adding or changing the account's mobile number. initFromIntent reads
 * the number, calling code, tokens and the is_two_fa flag, and useServerVerification reports that
 * flag to the base class. When the flag is set, onCaptchaVerified uses the returned operate token
 * to move on to the email step or straight to EditMobileActivity. Otherwise both verification
 * callbacks submit the number to editMobile or addMobile, depending on whether the session already
 * has a mobile. Either submit path saves the new number in the session, posts UpdateMobileEvent
 * and finishes.
 */
package com.quarenia.trade.modules.account.safety.mobile;

import android.content.Context;
import android.content.Intent;

import com.quarenia.trade.R;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.VerifyCaptchaData;
import com.quarenia.trade.model.account.safety.EditMobileBody;
import com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditMobileVerifyActivity extends BaseCaptchaActivity {

    private String countryCode;
    private String mobile;
    private String twoFaToken;
    private String emailCodeToken;

    /**
     * Set from the is_two_fa extra. Within these files only launch sets it to true;
     * EditMobileActivity's intent leaves it false.
     */
    private boolean isTwoFa = false;

    /**
     * Both submit methods send the same body and differ only in endpoint, and only the add path
     * also records a two_fa tracking event.
     */
    private void submitAddMobile(String captcha) {
        HttpClient.getInstance().getApi().addMobile(new EditMobileBody(countryCode, mobile, captcha, twoFaToken, emailCodeToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        // On failure the screen stays open and shows the server message.
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        AppsFlyerUtils.trackEvent(EditMobileVerifyActivity.this, "two_fa");
                        ToastUtils.show(getString(R.string.update_success));
                        finishWithUpdate();
                    }
                });
    }

    private void submitEditMobile(String captcha) {
        HttpClient.getInstance().getApi().editMobile(new EditMobileBody(countryCode, mobile, captcha, twoFaToken, emailCodeToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.show(getString(R.string.update_success));
                        finishWithUpdate();
                    }
                });
    }

    /**
     * Puts only user_info, sms_type and is_two_fa; mobile, country_code and both tokens are then
     * absent, and initFromIntent reads them as null.
     */
    public static void launch(Context context, String smsType, boolean isTwoFa) {
        Intent intent = new Intent(context, EditMobileVerifyActivity.class);
        intent.putExtra("user_info", UserSession.loadUserInfo());
        intent.putExtra("sms_type", smsType);
        intent.putExtra("is_two_fa", isTwoFa);
        context.startActivity(intent);
    }

    private void finishWithUpdate() {
        // Updates the session record with the raw number and calling code; the masked mobile field
        // is not changed here.
        UserInfo userInfo = UserSession.loadUserInfo();
        userInfo.setCountryCode(countryCode);
        userInfo.setOriginMobile(mobile);
        UserSession.updateUserInfo(userInfo);

        // EditMobileActivity finishes on this event, so that screen closes along with this one.
        EventBus.getDefault().post(new UpdateMobileEvent(mobile));
        finish();
    }

    @Override
    protected void initFromIntent(Intent intent) {
        mobile = intent.getStringExtra("mobile");
        countryCode = intent.getStringExtra("country_code");
        twoFaToken = intent.getStringExtra("two_fa_token");
        emailCodeToken = intent.getStringExtra("email_code_token");
        isTwoFa = intent.getBooleanExtra("is_two_fa", false);
    }

    @Override
    protected boolean useServerVerification() {
        return isTwoFa;
    }

    @Override
    protected void onLocalCaptchaVerified(String captcha) {
        if (UserSession.hasMobile()) {
            submitEditMobile(captcha);
        } else {
            submitAddMobile(captcha);
        }
    }

    @Override
    protected void onCaptchaVerified(VerifyCaptchaData verifyCaptchaData, String captcha) {
        if (isTwoFa) {
            // With 2FA, the server-issued operate token replaces any token from the intent and
            // carries the user forward. The email step comes first only when the account has an
            // email, and this screen finishes in both cases.
            twoFaToken = verifyCaptchaData.getOperateToken();
            if (UserSession.hasEmail()) {
                // The email type follows the same rule as sms_type: edit when a mobile exists, add
                // otherwise.
                String emailType = UserSession.hasMobile() ? "edit_mobile" : "add_mobile";
                Intent intent = new Intent(this, EditMobileEmailVerifyActivity.class);
                intent.putExtra("email", UserSession.getOriginEmail());
                intent.putExtra("mask_email", UserSession.getEmail());
                intent.putExtra("email_type", emailType);
                intent.putExtra("two_fa_token", twoFaToken);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EditMobileActivity.class);
                intent.putExtra("two_fa_token", twoFaToken);
                startActivity(intent);
            }
            finish();
        } else {
            if (UserSession.hasMobile()) {
                submitEditMobile(captcha);
            } else {
                submitAddMobile(captcha);
            }
        }
    }
}
