/*
 * Drives a verification screen where the user enters an SMS code or an authenticator (TOTP) code
 * before a subclass continues with the verified result. handleIntent reads the user, SMS type and
 * preferred mode from the intent. initData then picks SMS or TOTP, shows the matching layout and,
 * for SMS, sends a code or starts the resend countdown. A completed input goes to the server, or
 * to a local hook, and a success reaches onCaptchaVerified. When the SMS request is refused with
 * certain codes, a Geetest challenge is loaded and its result is sent back with a second SMS
 * request. EventBus events for close, login, logout and account changes finish the screen.
 */
package com.quarenia.trade.modules.account.safety.captcha;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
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
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.VerifyCaptchaData;
import com.quarenia.trade.model.account.VerifySmsCodeBody;
import com.quarenia.trade.model.account.VerifyTotpCodeBody;
import com.quarenia.trade.model.account.geetest.GeetestBody;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.modules.account.safety.ResetSafetyVerificationActivity;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.CaptchaInputView;
import com.quarenia.trade.widget.textview.TextViewDrawableHelper;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import unnamed.GeetestConfig;
import unnamed.CaptchaErrorBean;
import unnamed.GeetestListener;
import unnamed.GeetestManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Subclasses supply initFromIntent and onCaptchaVerified, and may override the hooks that control
 * the initial SMS send and whether codes are checked on the server.
 */
public abstract class BaseCaptchaActivity extends BaseActivity implements CaptchaInputView.OnInputCompleteListener {

    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_captcha_title)
    TextView mTvCaptchaTitle;
    @BindView(R.id.tv_totp_title)
    TextView mTvTOTPTitle;
    @BindView(R.id.tv_totp_indicator)
    TextView mTvTOTPIndicator;
    @BindView(R.id.tv_send_with_sms)
    TextView mTvSmsTitle;
    @BindView(R.id.tv_sms_indicator)
    TextView mTvSmsIndicator;
    @BindView(R.id.captcha_input_view)
    CaptchaInputView mCaptchaInputView;
    @BindView(R.id.tv_fetch_sms_captcha)
    TextView mTvFetchSmsCaptcha;
    @BindView(R.id.tv_paste_google_captcha)
    TextView mTvPasteTOTPCaptcha;

    /**
     * Carries the mobile, country code, operate token and TOTP/SMS capabilities used by every
     * request and by the layout choice; initData does nothing further when it is null.
     */
    protected UserInfo userInfo;
    protected String smsType;
    /**
     * When true, SMS mode always uses the single-title layout, even for users who also have TOTP.
     */
    private boolean supportSmsOnly = false;
    /**
     * Becomes true only after a successful SMS send, and selects which reminder text
     * showSmsCaptchaMode shows.
     */
    private boolean smsSent;

    /**
     * These join-point descriptions are built once in the static block and turned into a join
     * point on each matching click.
     */
    private static JoinPoint.StaticPart resetSafetyClickPoint = null;
    private static JoinPoint.StaticPart fetchCaptchaClickPoint = null;
    private static JoinPoint.StaticPart pasteTotpClickPoint = null;

    static {
        initClickPoints();
    }

    private static void initClickPoints() {
        Factory eventFactory = new Factory("BaseCaptchaActivity.java", BaseCaptchaActivity.class);
        resetSafetyClickPoint = eventFactory.makeSJP(
                "method-execution", eventFactory.makeMethodSig("1", "onResetSafetyVerificationClick", "com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity", "", "", "", "void"), 232);
        fetchCaptchaClickPoint = eventFactory.makeSJP(
                "method-execution", eventFactory.makeMethodSig("1", "onGetFetchCaptchaClick", "com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity", "", "", "", "void"), 238);
        pasteTotpClickPoint = eventFactory.makeSJP(
                "method-execution", eventFactory.makeMethodSig("1", "onPasteTOTPCaptchaClick", "com.quarenia.trade.modules.account.safety.captcha.BaseCaptchaActivity", "", "", "", "void"), 245);
    }

    /**
     * -1 means no mode chosen yet, 0 means SMS and 1 means TOTP; onInputComplete routes input by
     * this value and ignores it while it is -1.
     */
    protected int authType = -1;
    private GeetestManager geetestVerifier;
    private GeetestConfig geetestConfig;
    /**
     * Created on the first countdown and reused for later sends; finish cancels it so ticks stop
     * updating the views.
     */
    private CountDownTimer fetchCountDown;

    /**
     * Called at the end of handleIntent, after authType, userInfo, smsType and supportSmsOnly are
     * set, so subclasses can read them.
     */
    protected abstract void initFromIntent(Intent intent);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_captcha;
    }

    /**
     * When overridden to false, SMS mode starts the 60 s resend lockout without sending a code.
     */
    protected boolean shouldSendSmsOnStart() {
        return true;
    }

    /**
     * When overridden to false, completed input skips the network and goes straight to
     * onLocalCaptchaVerified.
     */
    protected boolean useServerVerification() {
        return true;
    }

    protected void onLocalCaptchaVerified(String code) {
    }

    /**
     * Switches to SMS mode and clears any typed code. If TOTP is available and the screen is not
     * SMS-only, it shows the two-tab header with the SMS tab bold and its indicator visible.
     * Otherwise it shows one title asking for the SMS code. Switching modes does not send a code
     * by itself.
     */
    protected void showSmsCaptchaMode() {
        authType = 0;
        mCaptchaInputView.getText().clear();
        mTvRemind.setText(smsSent ? getString(R.string.fetch_captcha_remind, userInfo.getMobile()) : getString(R.string.please_check_sms_captcha));
        if (!supportSmsOnly) {
            if (userInfo != null) {
                if (userInfo.isHasTotpAuth()) {
                    mTvCaptchaTitle.setVisibility(View.GONE);
                    mTvTOTPTitle.setVisibility(View.VISIBLE);
                    mTvTOTPIndicator.setVisibility(View.GONE);
                    mTvSmsTitle.setVisibility(View.VISIBLE);
                    mTvSmsIndicator.setVisibility(View.VISIBLE);
                    mTvSmsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mTvTOTPTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mTvFetchSmsCaptcha.setVisibility(View.VISIBLE);
                    mTvPasteTOTPCaptcha.setVisibility(View.GONE);
                    return;
                }
            } else if (authType != 0) {
                return;
            }
        }
        mTvCaptchaTitle.setVisibility(View.VISIBLE);
        mTvCaptchaTitle.setText(getString(R.string.please_enter_sms_captcha));
        mTvTOTPTitle.setVisibility(View.GONE);
        mTvTOTPIndicator.setVisibility(View.GONE);
        mTvSmsTitle.setVisibility(View.GONE);
        mTvSmsIndicator.setVisibility(View.GONE);
        mTvFetchSmsCaptcha.setVisibility(View.VISIBLE);
        mTvPasteTOTPCaptcha.setVisibility(View.GONE);
    }

    /**
     * Switches to TOTP mode and clears the input. If the user has a mobile number, the SMS tab
     * remains as an alternative. If not, a single title is shown with a 12 dp help icon that opens
     * the help dialog. The paste button replaces the fetch button in both layouts.
     */
    protected void showTotpCaptchaMode() {
        authType = 1;
        mTvRemind.setText(getString(R.string.please_check_google_captcha));
        mCaptchaInputView.getText().clear();
        if (!StringUtils.isNullString(userInfo.getOriginMobile())) {
            mTvCaptchaTitle.setVisibility(View.GONE);
            mTvTOTPTitle.setVisibility(View.VISIBLE);
            mTvTOTPIndicator.setVisibility(View.VISIBLE);
            mTvSmsTitle.setVisibility(View.VISIBLE);
            mTvSmsIndicator.setVisibility(View.GONE);
            mTvSmsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvTOTPTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTvFetchSmsCaptcha.setVisibility(View.GONE);
            mTvPasteTOTPCaptcha.setVisibility(View.VISIBLE);
        } else {
            mTvCaptchaTitle.setVisibility(View.VISIBLE);
            mTvCaptchaTitle.setText(getString(R.string.please_enter_google_captcha));
            mTvTOTPTitle.setVisibility(View.GONE);
            mTvTOTPIndicator.setVisibility(View.GONE);
            mTvSmsTitle.setVisibility(View.GONE);
            mTvSmsIndicator.setVisibility(View.GONE);
            mTvFetchSmsCaptcha.setVisibility(View.GONE);
            mTvPasteTOTPCaptcha.setVisibility(View.VISIBLE);
            new TextViewDrawableHelper(mTvCaptchaTitle)
                    .setClickableDrawable(R.drawable.icon_help_sms, DensityUtils.dp2px(this, 12.0F), new HelpDialogListener(this));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Defaulting to -1 leaves the choice of mode to initData.
        authType = intent.getIntExtra("auth_type", -1);
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");
        smsType = intent.getStringExtra("sms_type");
        supportSmsOnly = intent.getBooleanExtra("support_sms_only", false);
        initFromIntent(intent);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mCaptchaInputView.setOnInputCompleteListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Created before the userInfo check so that finish and the event handlers can still
        // release or dismiss it.
        geetestVerifier = new GeetestManager(this);

        if (userInfo == null) {
            return;
        }

        // Chooses a mode when the intent gave none. Example: a user with both TOTP and a mobile
        // whose protect type is "mobile" gets SMS (0), any other protect type gets TOTP (1). A
        // user with only one method gets that method. A user with neither stays at -1, and no mode
        // is shown.
        if (authType == -1) {
            boolean supportTOTP = userInfo.isHasTotpAuth();
            boolean supportSms = !StringUtils.isNullString(userInfo.getOriginMobile());
            if (supportTOTP && supportSms) {
                if ("mobile".equals(userInfo.getProtectType())) {
                    authType = 0;
                } else {
                    authType = 1;
                }
            } else if (supportTOTP) {
                authType = 1;
            } else if (supportSms) {
                authType = 0;
            }
        }

        if (authType == 0) {
            showSmsCaptchaMode();
            if (shouldSendSmsOnStart()) {
                // The first send carries no Geetest data. If the server asks for a check, the
                // error path in fetchSmsCaptcha loads one.
                fetchSmsCaptcha(null);
            } else {
                startSmsCountdown();
            }
        } else if (authType == 1) {
            showTotpCaptchaMode();
        }
    }

    /**
     * Fetches the Geetest start parameters and converts them to a JSONObject by serializing the
     * model with Gson. If the response has no data, or the JSON cannot be parsed, nothing is
     * shown.
     */
    private void loadGeetestData() {
        HttpClient.getInstance().getApi().fetchGeetestData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<GeetestData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<GeetestData> result) {
                        GeetestData geetestData = result.getData();
                        if (geetestData != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(geetestData);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                startGeetestVerify(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Configures the Geetest dialog with the app language and 10,000 ms request and webview
     * timeouts, and lets a touch outside the dialog cancel it. The listener runs init,
     * startCustomFlow and getGeetest in that order. Only onDialogResult and onClosed act; the
     * other callbacks are empty.
     */
    private void startGeetestVerify(JSONObject jsonObject) {
        String language = LanguageUtils.getLanguageTag();
        geetestConfig = new GeetestConfig();
        geetestConfig.setPattern(1);
        geetestConfig.setCanceledOnTouchOutside(true);
        geetestConfig.setLang(language);
        geetestConfig.setTimeout(10 * 1000);
        geetestConfig.setWebviewTimeout(10 * 1000);
        geetestConfig.setApi1Json(jsonObject);
        geetestConfig.setListener(new GeetestListener() {

            @Override
            public void onDialogResult(String result) {
                try {
                    // The result must hold all three geetest_* fields; if any is missing,
                    // getString throws, the exception is printed and no SMS request is sent.
                    if (!StringUtils.isNullString(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String geetestChallenge = jsonObject.getString("geetest_challenge");
                        String geetestValidate = jsonObject.getString("geetest_validate");
                        String geetestSeccode = jsonObject.getString("geetest_seccode");
                        submitGeetestResult(geetestChallenge, geetestValidate, geetestSeccode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(CaptchaErrorBean ePublicKeyData) {
            }

            @Override
            public void onButtonClick() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onClosed(int ret) {
                // Also clears any progress dialog left showing when the user closes the challenge.
                dismissProgressDialog();
            }

            @Override
            public void onReceiveCaptchaCode(int result) {
            }

            @Override
            public void onStatistics(String status) {
            }
        });
        geetestVerifier.init(geetestConfig);
        geetestVerifier.startCustomFlow();
        geetestVerifier.getGeetest();
    }

    /**
     * Packs the challenge answer into JSON and repeats the SMS request with it, completing the
     * fetch, challenge and retry loop.
     */
    private void submitGeetestResult(String geetestChallenge, String geetestValidate, String geetestSeccode) {
        GeetestBody geetestBody = new GeetestBody(geetestChallenge, geetestValidate, geetestSeccode);
        fetchSmsCaptcha(new Gson().toJson(geetestBody));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the countdown cannot keep writing to views, and the Geetest
        // resources are released.
        if (fetchCountDown != null) {
            fetchCountDown.cancel();
            fetchCountDown = null;
        }
        if (geetestVerifier != null) {
            geetestVerifier.destroy();
        }
    }

    @Override
    protected void onIvCloseClick() {
        // Posts rather than finishing directly; this screen finishes through its own
        // onClosePageEvent subscriber, as do any other registered subscribers.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        // The Geetest dialog is dismissed before finishing so it is not left open over a closing
        // screen; login and logout do the same.
        if (geetestVerifier != null) {
            geetestVerifier.dismissGeetestDialog();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmail(UpdateEmailEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMobileEvent(UpdateMobileEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (geetestVerifier != null) {
            geetestVerifier.dismissGeetestDialog();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (geetestVerifier != null) {
            geetestVerifier.dismissGeetestDialog();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        finish();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // After the base class hides the keyboard, the light status bar style is applied again.
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (geetestVerifier != null) {
            // Lets the open Geetest dialog lay itself out again after rotation or another
            // configuration change.
            geetestVerifier.changeDialogLayout();
        }
    }

    @Override
    public void onInputComplete(String input) {
        if (authType == 0) {
            verifySmsCaptcha(input);
        } else if (authType == 1) {
            verifyTotpCaptcha(input);
        }
    }

    private void verifyTotpCaptcha(String captchaCode) {
        if (useServerVerification()) {
            showProgressDialog();
            // The progress dialog shown above is dismissed in onComplete. The response data is
            // passed on without a null check.
            HttpClient.getInstance().getApi().verifyTotpCode(new VerifyTotpCodeBody(captchaCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpCallback<HttpResult<VerifyCaptchaData>>() {
                        @Override
                        public void onError(ResponseError error) {
                            ToastUtils.showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(HttpResult<VerifyCaptchaData> result) {
                            onCaptchaVerified(result.getData(), captchaCode);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissProgressDialog();
                        }
                    });
        } else {
            onLocalCaptchaVerified(captchaCode);
        }
    }

    private void verifySmsCaptcha(String captchaCode) {
        if (useServerVerification()) {
            showProgressDialog();
            // The request is tagged with smsType so the server checks the code sent for that
            // purpose.
            HttpClient.getInstance().getApi().verifySmsCode(new VerifySmsCodeBody(smsType, captchaCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new HttpCallback<HttpResult<VerifyCaptchaData>>() {
                        @Override
                        public void onError(ResponseError error) {
                            ToastUtils.showError(error.getMessage());
                        }

                        @Override
                        public void onSuccess(HttpResult<VerifyCaptchaData> result) {
                            VerifyCaptchaData data = result.getData();
                            // onCaptchaVerified runs only when the response carries data; an empty
                            // success gives no feedback.
                            if (data != null) {
                                onCaptchaVerified(data, captchaCode);
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissProgressDialog();
                        }
                    });
        } else {
            onLocalCaptchaVerified(captchaCode);
        }
    }

    protected abstract void onCaptchaVerified(VerifyCaptchaData data, String captchaCode);

    protected void fetchSmsCaptcha(String geetestData) {
        // Passing null geetestData marks a plain request, while the JSON from submitGeetestResult
        // marks a retry after the challenge.
        HttpClient.getInstance().getApi().fetchSmsCaptcha(userInfo.getOperateToken(), geetestData, smsType, userInfo.getOriginMobile(), userInfo.getCountryCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        // codes 5 and 6 ask for a Geetest check before the SMS is sent
                        if (error.getCode() == 5 || error.getCode() == 6) {
                            loadGeetestData();
                        } else {
                            ToastUtils.showError(error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // On success the reminder text shows the mobile, any open challenge closes
                        // and the resend lockout begins.
                        smsSent = true;
                        ToastUtils.showSuccess(getString(R.string.fetch_captcha_toast));
                        mTvRemind.setText(getString(R.string.fetch_captcha_remind, userInfo.getMobile()));
                        if (geetestVerifier != null) {
                            geetestVerifier.dismissGeetestDialog();
                        }
                        startSmsCountdown();
                    }
                });
    }

    /**
     * Greys out and disables the fetch button for 60 s, counting down once per second. The seconds
     * shown are the remaining milliseconds divided by 1000 with integer division, so 45,300 ms
     * shows "45s". onFinish restores the accent color and the original label.
     */
    private void startSmsCountdown() {
        mTvFetchSmsCaptcha.setEnabled(false);
        mTvFetchSmsCaptcha.setTextColor(getResources().getColor(R.color.colorGray));
        if (fetchCountDown == null) {
            fetchCountDown = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvFetchSmsCaptcha.setText(getString(R.string.fetch_captcha_text, (millisUntilFinished / 1000) + "s"));
                }

                @Override
                public void onFinish() {
                    mTvFetchSmsCaptcha.setEnabled(true);
                    mTvFetchSmsCaptcha.setTextColor(getResources().getColor(R.color.colorAccent));
                    mTvFetchSmsCaptcha.setText(getString(R.string.fetch_captcha));
                }
            };
        }
        if (fetchCountDown != null) {
            fetchCountDown.start();
        }
    }

    /**
     * A manual resend always starts without Geetest data, just like the first automatic send.
     */
    private static final void requestSmsCaptcha(BaseCaptchaActivity m, JoinPoint jpl) {
        m.fetchSmsCaptcha(null);
    }

    /**
     * Drops clicks that arrive within 600 ms of the last accepted one. Example: an accepted click
     * at t=1000 blocks a click at t=1400 (400 ms gap), but one at t=1700 (700 ms gap) runs. The
     * timestamp lives in ClickFilter and is shared by all three debounce helpers here, so a click
     * on one button can block another. Any exception is printed and swallowed.
     */
    private static final void debounceFetchCaptcha(BaseCaptchaActivity m, JoinPoint jpl, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                requestSmsCaptcha(m, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_fetch_sms_captcha)
    public void onGetFetchCaptchaClick() {
        // Wraps the click in a join point with this activity as both this and target before the
        // debounce gate.
        JoinPoint proceedingJoinPoint = Factory.makeJP(fetchCaptchaClickPoint, this, this);
        debounceFetchCaptcha(this, proceedingJoinPoint,
                ClickFilter.aspectOf(), (ProceedingJoinPoint) proceedingJoinPoint);
    }

    /**
     * Reads only the first clip item. A missing clip, or a first item with no text, leaves the
     * input unchanged. Otherwise the input's text is replaced by the clip text and the cursor
     * moves to the end.
     */
    private static final void pasteTotpFromClipboard(BaseCaptchaActivity m, JoinPoint jpl) {
        ClipboardManager cm = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            CharSequence copiedText = data.getItemAt(0).getText();
            if (StringUtils.isNullOrEmptyText(copiedText)) {
                return;
            }
            m.mCaptchaInputView.getText().clear();
            m.mCaptchaInputView.getText().append(copiedText);
            m.mCaptchaInputView.setSelection(m.mCaptchaInputView.length());
        }
    }

    /**
     * Uses the same 600 ms shared-timestamp gate as debounceFetchCaptcha, and prints and swallows
     * any exception.
     */
    private static final void debouncePasteTotp(BaseCaptchaActivity m, JoinPoint jpl, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                pasteTotpFromClipboard(m, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_paste_google_captcha)
    public void onPasteTOTPCaptchaClick() {
        JoinPoint proceedingJoinPoint = Factory.makeJP(pasteTotpClickPoint, this, this);
        debouncePasteTotp(this, proceedingJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) proceedingJoinPoint);
    }

    /**
     * Opens the reset screen and leaves this one open.
     */
    private static final void openResetSafety(BaseCaptchaActivity m, JoinPoint jpl) {
        ResetSafetyVerificationActivity.start(m);
    }

    /**
     * Uses the same 600 ms shared-timestamp gate before opening the reset screen.
     */
    private static final void debounceResetSafety(BaseCaptchaActivity m, JoinPoint jpl, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openResetSafety(m, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_reset_safety_verification)
    public void onResetSafetyVerificationClick() {
        JoinPoint proceedingJoinPoint = Factory.makeJP(resetSafetyClickPoint, this, this);
        debounceResetSafety(this, proceedingJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) proceedingJoinPoint);
    }

    @OnClick(R.id.tv_send_with_sms)
    public void onSmsTitleClick() {
        // Tab switch only: it clears the input and changes authType, without sending an SMS.
        showSmsCaptchaMode();
    }

    @OnClick(R.id.tv_totp_title)
    public void onTOTPTitleClick() {
        showTotpCaptchaMode();
    }

    /**
     * Holds the context weakly and skips the dialog if the context has been cleared before the
     * help icon is tapped.
     */
    private static class HelpDialogListener implements TextViewDrawableHelper.OnDrawableClickListener {
        private final WeakReference<Context> contextRef;

        public HelpDialogListener(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onHelpClick() {
            if (contextRef.get() != null) {
                DialogUtils.showHelpDialog(contextRef.get());
            }
        }
    }

}
