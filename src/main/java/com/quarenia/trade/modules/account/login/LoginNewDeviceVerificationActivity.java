/*
 * Collects the one-time codes a pending sign-in still needs and submits them to finish the login.
 * start() packs the account and a UserInfo into the Intent, and handleIntent() reads them back.
 * initViews() then shows the email field and at most one of the SMS or TOTP fields, according to
 * the UserInfo flags, and records the choice in verificationType. Text watchers keep the submit
 * button enabled only while every visible field has text, and a successful send starts a 60-second
 * countdown on that send button. Submitting, opening the reset screen and tapping the TOTP label
 * pass through a shared 600 ms click throttle, and a successful verify stores the session, posts a
 * LoginEvent and closes the screen.
 */
package com.quarenia.trade.modules.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.model.account.LoginVerifyBody;
import com.quarenia.trade.model.account.SmsCaptchaBody;
import com.quarenia.trade.model.account.TotpCaptchaBody;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.modules.account.safety.ResetSafetyVerificationActivity;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserAccountStore;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.FocusChangeListener;
import com.quarenia.trade.widget.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.schedulers.Schedulers;

public class LoginNewDeviceVerificationActivity extends BaseActivity {

    // Join point descriptions for the click handlers that are routed through ClickFilter
    private static JoinPoint.StaticPart totpCaptchaClickStaticPart = null;
    private static JoinPoint.StaticPart submitClickStaticPart = null;
    private static JoinPoint.StaticPart resetSafetyVerificationClickStaticPart = null;

    /**
     * Only updateSubmitButtonState() enables or disables this button, so its state tracks whether
     * every visible code field is non-empty.
     */
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.cl_content)
    ConstraintLayout mClContent;

    @BindView(R.id.tv_verification_title)
    TextView mTvVerificationTitle;
    @BindView(R.id.tv_email_captcha)
    TextView mTvEmailCaptcha;
    @BindView(R.id.cel_email_captcha)
    CommonEditLayout mCelEmailCaptcha;
    @BindView(R.id.tv_sms_captcha)
    TextView mTvSmsCaptcha;
    @BindView(R.id.cel_sms_captcha)
    CommonEditLayout mCelSmsCaptcha;
    @BindView(R.id.tv_totp_captcha)
    TextView mTvTOTPCaptcha;
    @BindView(R.id.cel_totp_captcha)
    CommonEditLayout mCelTOTPCaptcha;
    @BindView(R.id.tv_switch_verification)
    TextView mTvSwitchVerification;

    /**
     * Login account name taken from the Intent; once verification succeeds it is saved with the
     * session and added to the stored account list.
     */
    private String account;

    /**
     * Each timer is created on the first successful send and reused after that; finish() cancels
     * and clears both.
     */
    private CountDownTimer emailCountDownTimer;
    private CountDownTimer smsCountDownTimer;

    /**
     * 0 means the TOTP field is the active second factor and 1 means the SMS field.
     * submitLoginVerify() and onSwitchVerificationClick() read it, and it keeps its default of 0
     * when initViews() shows neither field.
     */
    private int verificationType;
    /**
     * Pending-login data from the Intent. Its operate token authorises the SMS send and the verify
     * call, and its flags decide which fields appear.
     */
    private UserInfo userInfo;

    static {
        // This must run before any throttled click handler, because those handlers pass these
        // static parts to Factory.makeJP.
        initStaticParts();
    }

    /**
     * Builds one method-execution descriptor for each throttled click handler, each naming the
     * handler, this class and a void return with no parameters.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("LoginNewDeviceVerificationActivity.java", LoginNewDeviceVerificationActivity.class);
        totpCaptchaClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onTOTPCaptchaClick",
                        "com.quarenia.trade.modules.account.login.LoginNewDeviceVerificationActivity", "", "", "", "void"), 378);
        submitClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSubmitClick", "com.quarenia.trade.modules.account.login.LoginNewDeviceVerificationActivity",
                        "", "", "", "void"), 384);
        resetSafetyVerificationClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResetSafetyVerificationClick",
                        "com.quarenia.trade.modules.account.login.LoginNewDeviceVerificationActivity", "", "", "", "void"), 390);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new_device_verification;
    }

    /**
     * Reads the same two extra keys that start() writes; a missing "user_info" leaves userInfo
     * null, and initViews() handles that by closing the screen.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        account = intent.getStringExtra("account");
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setStatusBar(this);

        // Nothing below can run without userInfo, so the screen closes before any view is
        // configured.
        if (userInfo == null) {
            finish();
            return;
        }

        // All three fields accept digits only, up to six characters. The email and SMS end views
        // serve as send buttons and the TOTP end view as a paste button.
        mCelEmailCaptcha.getEndTextView().setVisibility(View.VISIBLE);
        mCelEmailCaptcha.getEndTextView().setText(getString(R.string.send_code));
        mCelEmailCaptcha.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mCelEmailCaptcha.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6) {
        }});

        mCelTOTPCaptcha.getEndTextView().setVisibility(View.VISIBLE);
        mCelTOTPCaptcha.getEndTextView().setText(getString(R.string.paste));
        mCelTOTPCaptcha.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mCelTOTPCaptcha.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6) {
        }});

        mCelSmsCaptcha.getEndTextView().setVisibility(View.VISIBLE);
        mCelSmsCaptcha.getEndTextView().setText(getString(R.string.send_code));
        mCelSmsCaptcha.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mCelSmsCaptcha.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6) {
        }});

        // The email field does not depend on the 2FA choice below, so it can appear alone, next to
        // SMS or TOTP, or not at all.
        if (userInfo.isRequireEmailCode()) {
            mTvEmailCaptcha.setVisibility(View.VISIBLE);
            mCelEmailCaptcha.setVisibility(View.VISIBLE);
        } else {
            mTvEmailCaptcha.setVisibility(View.GONE);
            mCelEmailCaptcha.setVisibility(View.GONE);
        }

        // When both factors are available, protectType picks which one is shown first and the
        // switch link offers the other. For example, protectType "mobile" shows SMS with type 1,
        // while any other value, null included, shows TOTP with type 0.
        if (userInfo.isRequire2fa()) {
            boolean hasTotpAuth = userInfo.isHasTotpAuth();
            boolean hasMobile = !StringUtils.isNullString(userInfo.getOriginMobile());
            if (hasTotpAuth && hasMobile) {
                String protectType = userInfo.getProtectType();
                if ("mobile".equals(protectType)) {
                    // sms first
                    mTvTOTPCaptcha.setVisibility(View.GONE);
                    mCelTOTPCaptcha.setVisibility(View.GONE);
                    mTvSmsCaptcha.setVisibility(View.VISIBLE);
                    mCelSmsCaptcha.setVisibility(View.VISIBLE);
                    mTvSwitchVerification.setVisibility(View.VISIBLE);
                    mTvSwitchVerification.setText(getString(R.string.use_totp_for_verification));
                    verificationType = 1;
                } else {
                    // totp first
                    mTvTOTPCaptcha.setVisibility(View.VISIBLE);
                    mCelTOTPCaptcha.setVisibility(View.VISIBLE);
                    mTvSmsCaptcha.setVisibility(View.GONE);
                    mCelSmsCaptcha.setVisibility(View.GONE);
                    mTvSwitchVerification.setVisibility(View.VISIBLE);
                    mTvSwitchVerification.setText(getString(R.string.use_mobile_for_verification));
                    verificationType = 0;
                }
            } else if (hasMobile) {
                mTvTOTPCaptcha.setVisibility(View.GONE);
                mCelTOTPCaptcha.setVisibility(View.GONE);
                mTvSmsCaptcha.setVisibility(View.VISIBLE);
                mCelSmsCaptcha.setVisibility(View.VISIBLE);
                mTvSwitchVerification.setVisibility(View.GONE);
                verificationType = 1;
            } else if (hasTotpAuth) {
                mTvTOTPCaptcha.setVisibility(View.VISIBLE);
                mCelTOTPCaptcha.setVisibility(View.VISIBLE);
                mTvSmsCaptcha.setVisibility(View.GONE);
                mCelSmsCaptcha.setVisibility(View.GONE);
                mTvSwitchVerification.setVisibility(View.GONE);
                verificationType = 0;
            } else {
                mTvTOTPCaptcha.setVisibility(View.GONE);
                mCelTOTPCaptcha.setVisibility(View.GONE);
                mTvSmsCaptcha.setVisibility(View.GONE);
                mCelSmsCaptcha.setVisibility(View.GONE);
                mTvSwitchVerification.setVisibility(View.GONE);
            }
        } else {
            mTvTOTPCaptcha.setVisibility(View.GONE);
            mCelTOTPCaptcha.setVisibility(View.GONE);
            mTvSmsCaptcha.setVisibility(View.GONE);
            mCelSmsCaptcha.setVisibility(View.GONE);
            mTvSwitchVerification.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Making the container focusable and giving it focus takes focus away from whichever code
        // field has it, which runs that field's focus-loss check and hides the keyboard.
        mClContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClContent.setFocusableInTouchMode(true);
                mClContent.setFocusable(true);
                mClContent.requestFocus();
            }
        });

        // On focus loss, an empty field gets a red "can not be empty" note and a field shorter
        // than six characters gets a red format note. Exactly six characters leaves the helper
        // text as it is, and "12345" gets the format note. The TOTP and SMS listeners below apply
        // the same rules.
        mCelEmailCaptcha.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(LoginNewDeviceVerificationActivity.this, mCelEmailCaptcha.getEditText());
                    String content = mCelEmailCaptcha.getEditText().getText().toString();
                    if (StringUtils.isNullString(content)) {
                        mCelEmailCaptcha.setHelperText(getString(R.string.can_not_be_empty),
                                getResources().getColor(R.color.color_ca_red_ff6b6b),
                                getResources().getColor(R.color.color_ca_red_ff6b6b));
                    } else {
                        if (content.length() == 6) {
                            return;
                        }
                        mCelEmailCaptcha.setHelperText(getString(R.string.error_email_captcha_format),
                                getResources().getColor(R.color.color_ca_red_ff6b6b),
                                getResources().getColor(R.color.color_ca_red_ff6b6b));
                    }
                } else {
                    // Refocusing clears only red helper text, so the non-red "code sent" note set
                    // after a successful send stays visible.
                    if (mCelEmailCaptcha.getHelperTextView().getCurrentTextColor() == getResources().getColor(R.color.color_ca_red_ff6b6b)) {
                        mCelEmailCaptcha.clearHelperText();
                    }
                }
            }
        });
        mCelTOTPCaptcha.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(LoginNewDeviceVerificationActivity.this, mCelTOTPCaptcha.getEditText());
                    String content = mCelTOTPCaptcha.getEditText().getText().toString();
                    if (StringUtils.isNullString(content)) {
                        mCelTOTPCaptcha.setHelperText(getString(R.string.can_not_be_empty),
                                getResources().getColor(R.color.color_ca_red_ff6b6b),
                                getResources().getColor(R.color.color_ca_red_ff6b6b));
                    } else {
                        if (content.length() == 6) {
                            return;
                        }
                        mCelTOTPCaptcha.setHelperText(getString(R.string.error_email_captcha_format),
                                getResources().getColor(R.color.color_ca_red_ff6b6b),
                                getResources().getColor(R.color.color_ca_red_ff6b6b));
                    }
                } else {
                    if (mCelTOTPCaptcha.getHelperTextView().getCurrentTextColor() == getResources().getColor(R.color.color_ca_red_ff6b6b)) {
                        mCelTOTPCaptcha.clearHelperText();
                    }
                }
            }
        });
        mCelSmsCaptcha.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(LoginNewDeviceVerificationActivity.this, mCelSmsCaptcha.getEditText());
                    String content = mCelSmsCaptcha.getEditText().getText().toString();
                    if (StringUtils.isNullString(content)) {
                        mCelSmsCaptcha.setHelperText(getString(R.string.can_not_be_empty),
                                getResources().getColor(R.color.color_ca_red_ff6b6b),
                                getResources().getColor(R.color.color_ca_red_ff6b6b));
                    } else {
                        if (content.length() == 6) {
                            return;
                        }
                        mCelSmsCaptcha.setHelperText(getString(R.string.error_email_captcha_format),
                                getResources().getColor(R.color.color_ca_red_ff6b6b),
                                getResources().getColor(R.color.color_ca_red_ff6b6b));
                    }
                } else {
                    if (mCelSmsCaptcha.getHelperTextView().getCurrentTextColor() == getResources().getColor(R.color.color_ca_red_ff6b6b)) {
                        mCelSmsCaptcha.clearHelperText();
                    }
                }
            }
        });

        // Each field's watcher recomputes the submit button state after every edit.
        mCelEmailCaptcha.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateSubmitButtonState();
            }
        });
        mCelTOTPCaptcha.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateSubmitButtonState();
            }
        });
        mCelSmsCaptcha.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateSubmitButtonState();
            }
        });

        // These end views act as send and paste buttons. While a countdown runs, the send views
        // are disabled and ignore taps.
        mCelEmailCaptcha.getEndTextView().setOnClickListener(new SendEmailCaptchaClickListener(this));
        mCelSmsCaptcha.getEndTextView().setOnClickListener(new SendSmsCaptchaClickListener(this));
        mCelTOTPCaptcha.getEndTextView().setOnClickListener(new PasteTotpCaptchaClickListener(this));
    }

    /**
     * Cancelling the timers stops their ticks from updating the views of a closing screen.
     * Clearing the fields makes any later send build new timers.
     */
    @Override
    public void finish() {
        super.finish();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            smsCountDownTimer = null;
        }
        if (emailCountDownTimer != null) {
            emailCountDownTimer.cancel();
            emailCountDownTimer = null;
        }
    }

    /**
     * Each throttled handler wraps itself in a join point and hands it to a static throttle
     * method, which runs the real action only if the shared 600 ms window has passed.
     */
    @OnClick(R.id.tv_reset_safety_verification)
    public void onResetSafetyVerificationClick() {
        JoinPoint joinPoint = Factory.makeJP(resetSafetyVerificationClickStaticPart, this, this);
        throttleResetSafetyVerificationClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }


    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        JoinPoint joinPoint = Factory.makeJP(submitClickStaticPart, this, this);
        throttleSubmitClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Swaps between the TOTP and SMS fields and relabels the link to offer the other factor. The
     * link is visible only when initViews() found both factors, so the toggle is reachable only in
     * that case.
     */
    @OnClick(R.id.tv_switch_verification)
    public void onSwitchVerificationClick() {
        if (verificationType == 0) {
            verificationType = 1;
            mTvTOTPCaptcha.setVisibility(View.GONE);
            mCelTOTPCaptcha.setVisibility(View.GONE);
            mTvSmsCaptcha.setVisibility(View.VISIBLE);
            mCelSmsCaptcha.setVisibility(View.VISIBLE);
            mTvSwitchVerification.setText(getString(R.string.use_totp_for_verification));
        } else if (verificationType == 1) {
            verificationType = 0;
            mTvTOTPCaptcha.setVisibility(View.VISIBLE);
            mCelTOTPCaptcha.setVisibility(View.VISIBLE);
            mTvSmsCaptcha.setVisibility(View.GONE);
            mCelSmsCaptcha.setVisibility(View.GONE);
            mTvSwitchVerification.setText(getString(R.string.use_mobile_for_verification));
        }
        // The newly shown field may be empty while the hidden one had text, so the button state
        // must be recomputed.
        updateSubmitButtonState();
    }

    /**
     * Tapping the TOTP label opens the security dialog through the same click throttle.
     */
    @OnClick(R.id.tv_totp_captcha)
    public void onTOTPCaptchaClick() {
        JoinPoint joinPoint = Factory.makeJP(totpCaptchaClickStaticPart, this, this);
        throttleTotpCaptchaClick(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Sends the sign-in SMS code using the operate token, the given signHash, the original mobile
     * number and the country code. Network work runs on the io scheduler and callbacks run on the
     * main thread because they touch views. The subscription is dropped when the activity is
     * destroyed, and errors only show the server message in a toast.
     */
    protected void sendSmsCaptcha(String signHash) {
        HttpClient.getInstance().getApi().fetchSmsCaptcha(userInfo.getOperateToken(), signHash,
                "sign_in_by_operate_token", userInfo.getOriginMobile(),
                userInfo.getCountryCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult data) {
                        // The countdown starts only after the server accepts the send, so a failed
                        // request leaves the send button usable. The helper text shows the number
                        // from getMobile(), not the getOriginMobile() value used in the request,
                        // and its second color depends on whether the field currently reports
                        // itself valid.
                        startSmsCountDown();
                        ToastUtils.showSuccess(getString(R.string.send_success));
                        mCelSmsCaptcha.setHelperText(getString(R.string.sms_captcha_has_sent, userInfo.getMobile()),
                                HttpCallback.getResources().getColor(R.color.color_ca_primary_50),
                                mCelSmsCaptcha.isValid() ? HttpCallback.getResources().getColor(R.color.color_ca_primary) : HttpCallback.getResources().getColor(R.color.color_ca_red));
                    }
                });
    }

    /**
     * Requests a sign-in email code for the original email address, passing deviceCode in both
     * device positions. Threading, lifetime and callbacks match sendSmsCaptcha().
     */
    final void sendEmailCaptcha(String deviceCode) {
        HttpClient.getInstance().getApi().fetchEmailCaptcha(userInfo.getOriginEmail(),
                "sign_in", deviceCode, deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult data) {
                        startEmailCountDown();
                        ToastUtils.showSuccess(getString(R.string.send_success));
                        mCelEmailCaptcha.setHelperText(getString(R.string.captcha_has_sent, userInfo.getEmail()),
                                HttpCallback.getResources().getColor(R.color.color_ca_primary_50),
                                mCelEmailCaptcha.isValid() ? HttpCallback.getResources().getColor(R.color.color_ca_primary) : HttpCallback.getResources().getColor(R.color.color_ca_red));
                    }
                });
    }

    /**
     * Disables and greys out the send view, then runs a 60-second timer that ticks each second and
     * restores the view when it ends. The timer is built once and reused on later sends.
     */
    private void startEmailCountDown() {
        mCelEmailCaptcha.getEndTextView().setEnabled(false);
        mCelEmailCaptcha.getEndTextView().setTextColor(getResources().getColor(R.color.color_ca_primary_50));
        if (emailCountDownTimer == null) {
            emailCountDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining seconds are truncated: 42,700 ms left gives 42, and the label is
                    // built with "42s".
                    mCelEmailCaptcha.getEndTextView().setText(getString(R.string.reget_captcha, (millisUntilFinished / 1000L) + "s"));
                }

                @Override
                public void onFinish() {
                    mCelEmailCaptcha.getEndTextView().setEnabled(true);
                    mCelEmailCaptcha.getEndTextView().setTextColor(getResources().getColor(R.color.color_ca_primary));
                    mCelEmailCaptcha.getEndTextView().setText(getString(R.string.get_captcha));
                }
            };
        }
        emailCountDownTimer.start();
    }

    private void startSmsCountDown() {
        mCelSmsCaptcha.getEndTextView().setEnabled(false);
        mCelSmsCaptcha.getEndTextView().setTextColor(getResources().getColor(R.color.color_ca_primary_50));
        if (smsCountDownTimer == null) {
            smsCountDownTimer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCelSmsCaptcha.getEndTextView().setText(getString(R.string.reget_captcha, (millisUntilFinished / 1000L) + "s"));
                }

                @Override
                public void onFinish() {
                    mCelSmsCaptcha.getEndTextView().setEnabled(true);
                    mCelSmsCaptcha.getEndTextView().setTextColor(getResources().getColor(R.color.color_ca_primary));
                    mCelSmsCaptcha.getEndTextView().setText(getString(R.string.get_captcha));
                }
            };
        }
        smsCountDownTimer.start();
    }

    /**
     * Entry point for this screen. The extra keys must match the ones read in handleIntent(), and
     * UserInfo travels as a Serializable.
     */
    public static void start(Context context, String account, UserInfo userInfo) {
        Intent intent = new Intent(context, LoginNewDeviceVerificationActivity.class);
        intent.putExtra("user_info", userInfo);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * Builds the verify request from the current field texts. Only one of the SMS and TOTP bodies
     * is created, chosen by verificationType, and the other stays null. The email code is sent
     * only when its field has text; otherwise it is null.
     */
    private void submitLoginVerify() {
        SmsCaptchaBody smsCaptchaBody = null;
        TotpCaptchaBody totpCaptchaBody = null;
        String emailVerificationCode = null;
        if (verificationType == 1) {
            smsCaptchaBody = new SmsCaptchaBody(mCelSmsCaptcha.getEditText().getText().toString());
        } else if (verificationType == 0) {
            totpCaptchaBody = new TotpCaptchaBody(mCelTOTPCaptcha.getEditText().getText().toString());
        }
        if (!StringUtils.isNullString(mCelEmailCaptcha.getEditText().getText().toString())) {
            emailVerificationCode = mCelEmailCaptcha.getEditText().getText().toString();
        }

        // Uses the same threading and destroy-bound lifetime as the send calls. Errors show the
        // server message in a toast and keep the screen open.
        HttpClient.getInstance().getApi().loginVerify(new LoginVerifyBody(userInfo.getOperateToken(),
                emailVerificationCode, smsCaptchaBody, totpCaptchaBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<UserInfo>>() {
                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<UserInfo> data) {
                        // This local variable shadows the field, so the field still holds the
                        // pre-verification data. A null payload shows nothing and leaves the
                        // screen open.
                        UserInfo userInfo = data.getData();
                        if (userInfo != null) {
                            ToastUtils.showSuccess(getString(R.string.sign_in_success));
                            // The session is saved before the LoginEvent is posted, so subscribers
                            // that react to the event can already read it.
                            UserSession.saveUserInfoAndToken(LoginNewDeviceVerificationActivity.this, account, userInfo);
                            UserAccountStore.addLoginAccount(account);
                            AppsFlyerUtils.trackLogin();
                            EventBus.getDefault().post(new LoginEvent(true));
                            finish();
                        }
                    }
                });
    }

    /**
     * A hidden field counts as satisfied, and each visible one must be non-empty. For example,
     * email visible with "123", SMS hidden and TOTP visible but empty gives true, true, false, so
     * the button is disabled. Length is not checked here; the six-digit rule appears only as
     * focus-loss helper text.
     */
    private void updateSubmitButtonState() {
        boolean hint1 = true;
        boolean hint2 = true;
        boolean hint3 = true;
        if (mCelEmailCaptcha.getVisibility() == View.VISIBLE) {
            hint1 = !StringUtils.isNullString(mCelEmailCaptcha.getEditText().getText().toString());
        }
        if (mCelSmsCaptcha.getVisibility() == View.VISIBLE) {
            hint2 = !StringUtils.isNullString(mCelSmsCaptcha.getEditText().getText().toString());
        }
        if (mCelTOTPCaptcha.getVisibility() == View.VISIBLE) {
            hint3 = !StringUtils.isNullString(mCelTOTPCaptcha.getEditText().getText().toString());
        }
        mBtnSubmit.setEnabled(hint1 && hint2 && hint3);
    }

    /**
     * Action for the reset-link click; it runs only after throttleResetSafetyVerificationClick()
     * lets the click through.
     */
    private static final void openResetSafetyVerification(LoginNewDeviceVerificationActivity loginNewDeviceVerificationActivity, JoinPoint joinPoint) {
        ResetSafetyVerificationActivity.start(loginNewDeviceVerificationActivity);
    }

    // Ignores clicks that arrive within 600 ms of the previous one
    private static final void throttleResetSafetyVerificationClick(LoginNewDeviceVerificationActivity loginNewDeviceVerificationActivity, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // The last-click time lives in ClickFilter's static state and is shared by all three
        // throttled handlers here, so a submit within 600 ms of a reset tap is also dropped. For
        // example, with the last click at 1000 ms, a tap at 1500 ms gives a gap of 500 and is
        // dropped without moving the timestamp, while a tap at 1650 ms passes.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The timestamp is recorded before the action runs, so an action that fails still
            // starts a new 600 ms window.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Throwables from the action are printed and go no further than this handler.
            try {
                openResetSafetyVerification(loginNewDeviceVerificationActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Action for the submit click; it sends the verify request.
     */
    private static final void doSubmitLogin(LoginNewDeviceVerificationActivity loginNewDeviceVerificationActivity, JoinPoint joinPoint) {
        loginNewDeviceVerificationActivity.submitLoginVerify();
    }

    /**
     * Applies the same throttle as the reset handler, so quick repeated taps do not send duplicate
     * verify requests.
     */
    private static final void throttleSubmitClick(LoginNewDeviceVerificationActivity loginNewDeviceVerificationActivity, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doSubmitLogin(loginNewDeviceVerificationActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Action for the TOTP label click.
     */
    private static final void showSecurityDialog(LoginNewDeviceVerificationActivity loginNewDeviceVerificationActivity, JoinPoint joinPoint) {
        DialogUtils.showSecurityDialog(loginNewDeviceVerificationActivity);
    }

    /**
     * Uses the same throttle and shared timestamp as the other two handlers.
     */
    private static final void throttleTotpCaptchaClick(LoginNewDeviceVerificationActivity loginNewDeviceVerificationActivity, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                showSecurityDialog(loginNewDeviceVerificationActivity, proceedingJoinPoint);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

}
