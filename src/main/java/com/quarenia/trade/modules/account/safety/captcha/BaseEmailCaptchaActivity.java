/*
 * Runs an email verification-code screen. It sends a code to the address from the launching
 * intent, locks the resend button for 60 seconds, and posts the typed code to the server, passing
 * the returned token to the subclass through onEmailCodeVerified. When a send fails with code 5,
 * it fetches challenge data and shows a Geetest dialog, then sends again with the dialog's three
 * result fields as the request body. Several EventBus events close the page, and those handlers
 * work only after bindListeners registers the activity. Subclasses supply handleIntentExtras and
 * onEmailCodeVerified, and may override the start-up fetch and reset-link hooks.
 */
package com.quarenia.trade.modules.account.safety.captcha;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.ClosePageEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.UpdateEmailEvent;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.model.account.email.VerifyEmailCaptchaBody;
import com.quarenia.trade.model.account.email.VerifyEmailCaptchaData;
import com.quarenia.trade.model.account.geetest.GeetestBody;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.modules.account.safety.ResetSafetyVerificationActivity;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.CaptchaInputView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.GeetestConfig;
import unnamed.CaptchaErrorBean;
import unnamed.GeetestListener;
import unnamed.GeetestManager;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

public abstract class BaseEmailCaptchaActivity extends BaseActivity {

    @BindView(R.id.tv_receive_captcha_email)
    TextView mTvReceiveCaptchaEmail;
    @BindView(R.id.tv_fetch_captcha)
    TextView mTvFetchCaptcha;
    @BindView(R.id.captcha_input_view)
    CaptchaInputView mCaptchaInputView;
    @BindView(R.id.tv_not_my_login)
    TextView mTvResetSafetyVerification;

    /**
     * Null until initData creates it, so the event handlers check for null before dismissing its
     * dialog; finish destroys it.
     */
    private GeetestManager captchaController;
    private GeetestConfig geetestConfig;
    /**
     * Created on the first countdown and reused for later sends; finish cancels it and sets it
     * back to null.
     */
    private CountDownTimer countDownTimer;

    protected String email;
    protected String maskEmail;
    /**
     * Sent with every send request and used to choose the path in verifyEmailCaptcha, which calls
     * equals on it, so the intent must carry this extra.
     */
    protected String emailType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_email_captcha;
    }

    /**
     * Runs after the three shared extras are read, so subclasses can already use email, maskEmail
     * and emailType here.
     */
    protected abstract void handleIntentExtras(Intent intent);

    @Override
    protected int getTitleResId() {
        return R.string.base_email_captcha_activity_text;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        email = intent.getStringExtra("email");
        maskEmail = intent.getStringExtra("mask_email");
        emailType = intent.getStringExtra("email_type");

        handleIntentExtras(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();

        StatusBarUtils.setLightStatusBar(this);

        // The reset link is shown unless a subclass overrides isResetSafetyHidden to return true.
        mTvResetSafetyVerification.setVisibility(isResetSafetyHidden() ? View.GONE : View.VISIBLE);
    }

    protected boolean isResetSafetyHidden() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Cancelling the timer stops further onTick label updates after the page closes, and destroy
     * releases the dialog controller.
     */
    @Override
    public void finish() {
        super.finish();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (captchaController != null) {
            captchaController.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        if (captchaController != null) {
            captchaController.dismissGeetestDialog();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        captchaController.changeDialogLayout();
    }

    // Repeated clicks within 600 ms are dropped by the click-filter aspect.
    @OnClick(R.id.tv_fetch_captcha)
    public void onFetchCaptchaClick() {
        fetchEmailCaptcha(null);
    }

    @Override
    protected void onIvCloseClick() {
        // Closing goes through the bus, so this page finishes in its own onClosePageEvent handler,
        // as does any other registered subscriber.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (captchaController != null) {
            captchaController.dismissGeetestDialog();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (captchaController != null) {
            captchaController.dismissGeetestDialog();
        }
        finish();
    }

    @OnClick(R.id.tv_not_my_login)
    public void onResetSafetyVerificationClick() {
        ResetSafetyVerificationActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        finish();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Entering the complete code starts verification at once; there is no separate submit
        // button.
        mCaptchaInputView.setOnInputCompleteListener(new CaptchaInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String captcha) {
                verifyEmailCaptcha(captcha);
            }
        });
        // Until this line runs, none of the @Subscribe handlers in this class receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Created before the first fetch because a code 5 reply leads to showGeetestDialog, which
        // calls init on this controller.
        captchaController = new GeetestManager(this);
        mTvReceiveCaptchaEmail.setText(getString(R.string.base_email_captcha_activity_receive_captcha_email, maskEmail));

        // When the hook returns false, no request is made and the resend button is locked exactly
        // as if a code had just been sent.
        if (shouldFetchOnStart()) {
            fetchEmailCaptcha(null);
        } else {
            startCaptchaCountdown();
        }
    }

    protected boolean shouldFetchOnStart() {
        return true;
    }

    private void startCaptchaCountdown() {
        mTvFetchCaptcha.setEnabled(false);
        mTvFetchCaptcha.setTextColor(getResources().getColor(R.color.account_center_activity_text_color));
        if (countDownTimer == null) {
            // Runs for 60000 ms and ticks every 1000 ms. With 42000 ms left the label shows "42s".
            // Calling start on the reused timer restarts the full 60 seconds.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvFetchCaptcha.setText(getString(R.string.base_email_captcha_activity_fetch_captcha_2,
                            millisUntilFinished / 1000 + "s"));
                }

                @Override
                public void onFinish() {
                    // Only onFinish turns the button back on, so within the 60 seconds the only
                    // way to send again is the code 5 Geetest path.
                    mTvFetchCaptcha.setEnabled(true);
                    mTvFetchCaptcha.setTextColor(getResources().getColor(R.color.rise_color));
                    mTvFetchCaptcha.setText(getString(R.string.base_email_captcha_activity_fetch_captcha));
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * body is null for normal sends. After a Geetest check it holds the GeetestBody JSON, and the
     * same string goes in both of the last two arguments.
     */
    private void fetchEmailCaptcha(String body) {
        HttpClient.getInstance().getApi().fetchEmailCaptcha(email, emailType, body, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        ToastUtils.showSuccess(getString(R.string.base_email_captcha_activity_toast));
                        // Closes the Geetest dialog when this send was the retry that followed it.
                        if (captchaController != null) {
                            captchaController.dismissGeetestDialog();
                        }
                        startCaptchaCountdown();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // Code 5: a Geetest check has to be passed before the email is sent
                        if (error.getCode() == 5) {
                            fetchGeetestChallenge();
                        } else {
                            ToastUtils.showError(error.getMessage());
                        }
                    }
                });
    }

    private void fetchGeetestChallenge() {
        HttpClient.getInstance().getApi().fetchGeetestData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<GeetestData>>() {
                    @Override
                    public void onSuccess(HttpResult<GeetestData> data) {
                        GeetestData geetestData = data.getData();
                        if (geetestData != null) {
                            // The dialog config takes a JSONObject, so the data is turned into a
                            // Gson string and parsed again. Null data or a parse failure shows no
                            // dialog and no message.
                            String geetestDataString = new Gson().toJson(geetestData);
                            try {
                                JSONObject json = new JSONObject(geetestDataString);
                                showGeetestDialog(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }
                });
    }

    /**
     * Builds a new config on each challenge with the app's current language tag and both timeouts
     * set to 10000, then runs the dialog with the fetched challenge JSON.
     */
    private void showGeetestDialog(JSONObject json) {
        String language = LanguageUtils.getLanguageTag();
        geetestConfig = new GeetestConfig();
        geetestConfig.setPattern(1);
        geetestConfig.setCanceledOnTouchOutside(true);
        geetestConfig.setLang(language);
        geetestConfig.setTimeout(10000);
        geetestConfig.setWebviewTimeout(10000);
        geetestConfig.setApi1Json(json);

        geetestConfig.setListener(new GeetestListener() {
            @Override
            public void onDialogResult(String captcha) {
                // Reads the three geetest fields and resends the email. A null or empty result
                // does nothing, and a missing key raises JSONException, which is only printed, so
                // no resend happens.
                try {
                    if (!StringUtils.isNullString(captcha)) {
                        JSONObject json = new JSONObject(captcha);
                        String geetestChallenge = json.getString("geetest_challenge");
                        String geetestValidate = json.getString("geetest_validate");
                        String geetestSeccode = json.getString("geetest_seccode");
                        submitGeetestResult(geetestChallenge, geetestValidate, geetestSeccode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(CaptchaErrorBean error) {

            }

            @Override
            public void onClosed(int errorCode) {
                // Closing the dialog, with or without a result, clears any loading indicator.
                hideLoading();
            }

            @Override
            public void onStatistics(String message) {

            }

            @Override
            public void onReceiveCaptchaCode(int progress) {

            }

            @Override
            public void onButtonClick() {

            }

            @Override
            public void onDialogReady(String result) {

            }
        });
        // The config must be passed to init before the custom flow starts and getGeetest is
        // called.
        captchaController.init(geetestConfig);
        captchaController.startCustomFlow();
        captchaController.getGeetest();
    }

    /**
     * Sends the email request again, this time with the solved challenge serialized as the body.
     */
    private void submitGeetestResult(String geetestChallenge, String geetestValidate, String geetestSeccode) {
        GeetestBody geetestBody = new GeetestBody(geetestChallenge, geetestValidate, geetestSeccode);
        fetchEmailCaptcha(new Gson().toJson(geetestBody));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmail(UpdateEmailEvent event) {
        finish();
    }

    /**
     * "edit_new_email" skips the server and hands an empty token to the subclass. "sign_up",
     * "reset_login_password" and "add_email" send the address with the code. All other types send
     * null in its place.
     */
    protected void verifyEmailCaptcha(String captcha) {
        if (emailType.equals("edit_new_email")) {
            onEmailCodeVerified("", captcha);
            return;
        }

        String emailOrMobile;
        if (emailType.equals("sign_up")
                || emailType.equals("reset_login_password")
                || emailType.equals("add_email")) {
            emailOrMobile = email;
        } else {
            emailOrMobile = null;
        }

        showLoading();
        VerifyEmailCaptchaBody body = new VerifyEmailCaptchaBody(emailOrMobile, emailType, captcha);
        HttpClient.getInstance().getApi().verifyEmailCaptcha(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<VerifyEmailCaptchaData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The loading indicator shown before the request is hidden here when the
                        // call completes.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HttpResult<VerifyEmailCaptchaData> data) {
                        VerifyEmailCaptchaData verifyEmailCaptchaData = data.getData();
                        // With no data in the reply, the subclass is not called and the page stays
                        // as it is.
                        if (verifyEmailCaptchaData != null) {
                            String emailToken = verifyEmailCaptchaData.getEmailCodeToken();
                            onEmailCodeVerified(emailToken, captcha);
                        }
                    }
                });
    }

    /**
     * Receives the server token, or an empty string for "edit_new_email", together with the code
     * the user entered.
     */
    protected abstract void onEmailCodeVerified(String emailToken, String captcha);
}
