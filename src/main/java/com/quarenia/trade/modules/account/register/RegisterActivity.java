/*
 * Drives email sign-up: the user enters an email, a password and an optional invite code, and
 * register stays disabled until both the email and the password pass their checks. A register tap,
 * debounced through a shared ClickFilter timestamp, first needs the agreement accepted, then asks
 * the server to send an email code. Server error code 5 starts a captcha round, and its result is
 * sent with a repeated request. Success opens RegisterVerifyActivity. A limit config fetched at
 * start can close the screen through a dialog. Close, login and logout events over EventBus
 * dismiss the captcha and finish.
 */
package com.quarenia.trade.modules.account.register;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.ClosePageEvent;
import com.quarenia.trade.event.account.LoginEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.model.account.RegisterLimitConfig;
import com.quarenia.trade.model.account.geetest.GeetestBody;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.utils.AnimationUtil;
import com.quarenia.trade.utils.EmailUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.SpanUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.FocusChangeListener;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.edittext.EmailAutoCompleteTextView;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseDialog;
import unnamed.ClickFilter;
import unnamed.ConfirmDialog;
import org.aspectj.runtime.reflect.Factory;
import unnamed.GeetestConfig;
import unnamed.CaptchaErrorBean;
import unnamed.GeetestManager;
import unnamed.GeetestListener;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RegisterProtocolConfirmDialog;
import io.reactivex.schedulers.Schedulers;
import unnamed.UrlConstants;

public class RegisterActivity extends BaseActivity implements FocusChangeListener {

    /**
     * These are filled once by the static initializer. Each debounced click handler builds its
     * join point from the matching part.
     */
    private static JoinPoint.StaticPart closeClickStaticPart = null;
    private static JoinPoint.StaticPart loginClickStaticPart = null;
    private static JoinPoint.StaticPart registerClickStaticPart = null;
    /**
     * Captcha configuration, built anew by showGeetestDialog for every captcha round and handed to
     * captchaHelper.
     */
    private GeetestConfig geetestUtils;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.cb_protocol)
    AppCompatCheckBox mCbProtocol;
    @BindView(R.id.cel_invite)
    CommonEditLayout mCelInviteCode;
    @BindView(R.id.cl_content)
    ConstraintLayout mClContent;
    @BindView(R.id.et_email)
    EmailAutoCompleteTextView mEtEmail;
    @BindView(R.id.fl_action_bar)
    FrameLayout mFlActionBar;
    @BindView(R.id.iv_invite_code_arrow)
    ImageView mIvInviteCodeArrow;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.password_el)
    PasswordEditLayout mPasswordEditLayout;
    @BindView(R.id.sv_content)
    ScrollView mSvContent;
    @BindView(R.id.tv_email_divider)
    TextView mTvEmailDivider;
    @BindView(R.id.tv_email_error_tips)
    TextView mTvEmailErrorTips;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    /**
     * Created in initData and released in finish. Most callers check it for null, since it does
     * not exist before initData runs.
     */
    private GeetestManager captchaHelper;

    static {
        initStaticParts();
    }

    // Join points for the click-debounce aspect woven around the click handlers.
    private static void initStaticParts() {
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        closeClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCloseClick", "com.quarenia.trade.modules.account.register.RegisterActivity", "", "", "",
                "void"), 311);
        loginClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoginClick", "com.quarenia.trade.modules.account.register.RegisterActivity", "", "", "",
                "void"), 317);
        registerClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRegisterClick", "com.quarenia.trade.modules.account.register.RegisterActivity", "", "", "",
                "void"), 334);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return R.string.register_welcome_title;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setTransparentStatusBar(this);
        mPasswordEditLayout.setCheckPassword(true);
        // Puts the agreement text, with its clickable link, into the checkbox.
        setupProtocolText();
    }

    @Override
    protected void initData() {
        super.initData();
        // The helper is created before the limit check so it exists for any later captcha round.
        captchaHelper = new GeetestManager(this);
        checkRegisterLimit();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Tapping empty space moves focus onto the container, which takes it off any editor and
        // fires that editor's focus listener: validation, keyboard hiding and the logo update.
        // Making the container focusable in touch mode is what lets it take focus from a touch.
        mClContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClContent.setFocusableInTouchMode(true);
                mClContent.setFocusable(true);
                mClContent.requestFocus();
            }
        });
        // The checkbox does the same, so tapping the agreement also ends editing.
        mCbProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClContent.setFocusableInTouchMode(true);
                mClContent.setFocusable(true);
                mClContent.requestFocus();
            }
        });
        mEtEmail.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears any error and restores the neutral divider. The email check
                // only runs when focus leaves.
                if (hasFocus) {
                    mTvEmailErrorTips.setText("");
                    mTvEmailDivider.setBackgroundResource(R.color.c_E8E8E8);
                } else {
                    String email = ((EmailAutoCompleteTextView) v).getText().toString();
                    // Losing focus leads to one of three outcomes. An empty field shows the
                    // empty-email error with the red divider. An address EmailUtils accepts clears
                    // the error and shows the valid divider. Anything else shows the format error
                    // with the red divider.
                    if (StringUtils.isNullString(email)) {
                        mTvEmailErrorTips.setText(getString(R.string.email_is_empty));
                        mTvEmailDivider.setBackgroundResource(R.color.c_EA4D5E);
                    } else if (EmailUtils.isValidEmail(email)) {
                        mTvEmailErrorTips.setText("");
                        mTvEmailDivider.setBackgroundResource(R.color.divider_valid);
                    } else {
                        mTvEmailErrorTips.setText(getString(R.string.wrong_email_format));
                        mTvEmailDivider.setBackgroundResource(R.color.c_EA4D5E);
                    }
                    KeyboardUtils.hideKeyboard(RegisterActivity.this, mEtEmail);
                }
                updateLogoVisibility();
            }
        });
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field uses the regular 14sp face for the hint; typed text switches to
                // bold 16sp.
                if (StringUtils.isNullString(s.toString())) {
                    mEtEmail.setTypeface(Typeface.DEFAULT);
                    mEtEmail.setTextSize(14f);
                } else {
                    mEtEmail.setTypeface(Typeface.DEFAULT_BOLD);
                    mEtEmail.setTextSize(16f);
                }
                // Each edit rechecks whether register can be enabled. The password watcher below
                // does the same, so the button follows both fields.
                updateRegisterButton();
            }
        });
        mPasswordEditLayout.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden only on focus loss, but the logo visibility is recomputed
                // either way.
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(RegisterActivity.this, mPasswordEditLayout.getEditText());
                }
                updateLogoVisibility();
            }
        });
        mPasswordEditLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateRegisterButton();
            }
        });
        mCelInviteCode.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(RegisterActivity.this, mCelInviteCode.getEditText());
                }
                updateLogoVisibility();
            }
        });
        // Registering here lets the three Subscribe methods receive close, login and logout
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        // The helper is released after the base finish. The null check covers the case where
        // initData has not created it yet.
        super.finish();
        if (captchaHelper != null) {
            captchaHelper.destroy();
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        // The close tap runs through closeWithDebounce, which posts a ClosePageEvent instead of
        // finishing directly. onClosePageEvent then dismisses any captcha dialog and finishes.
        JoinPoint joinPoint = Factory.makeJP(closeClickStaticPart, this, this);
        closeWithDebounce(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        if (captchaHelper != null) {
            captchaHelper.dismissGeetestDialog();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the captcha dialog lay itself out again for the new configuration.
        if (captchaHelper != null) {
            captchaHelper.changeDialogLayout();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateLogoVisibility();
    }

    @OnClick({R.id.iv_invite_code_arrow, R.id.tv_invite_code})
    public void onInviteCodeClick() {
        // Toggles the invite code field and rotates the arrow to match: a hidden field opens with
        // a forward rotation, a shown field closes with a backward one. Hiding the field keeps its
        // text, and goToVerify still reads that text.
        if (mCelInviteCode.getVisibility() == View.GONE) {
            mCelInviteCode.setVisibility(View.VISIBLE);
            AnimationUtil.rotateArrowForward(mIvInviteCodeArrow);
        } else {
            mCelInviteCode.setVisibility(View.GONE);
            AnimationUtil.rotateArrowBack(mIvInviteCodeArrow);
        }
    }

    @OnClick(R.id.tv_login)
    public void onLoginClick() {
        // Debounced like the other click handlers. This method does not finish the register screen
        // itself.
        JoinPoint joinPoint = Factory.makeJP(loginClickStaticPart, this, this);
        openLoginWithDebounce(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (captchaHelper != null) {
            captchaHelper.dismissGeetestDialog();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (captchaHelper != null) {
            captchaHelper.dismissGeetestDialog();
        }
        finish();
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClick() {
        // Runs submitRegister through the shared debounce.
        JoinPoint joinPoint = Factory.makeJP(registerClickStaticPart, this, this);
        registerWithDebounce(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void setupProtocolText() {
        SpannableString protocolText = SpanUtils.highlightSubstring(
                getString(R.string.user_agreement_content),
                getString(R.string.user_agreement_highlight),
                getResources().getColor(R.color.colorSecondary),
                getResources().getColor(R.color.c_E8E8E8),
                new AgreementSpan(this)
        );
        mCbProtocol.setText(protocolText);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight colour hides the background of a pressed link.
        mCbProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mCbProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void goToVerify(String email, String password) {
        // The email, masked email and password reach the verify screen as extras. email_type
        // carries the same sign_up value that was sent with the code request.
        Intent intent = new Intent(this, RegisterVerifyActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("mask_email", StringUtils.maskEmail(email));
        intent.putExtra("password", password);
        intent.putExtra("email_type", "sign_up");
        String inviteCode = mCelInviteCode.getEditText().getText().toString();
        // The invite code extra is added only when it is non-empty, so the verify screen finds it
        // absent rather than empty.
        if (!StringUtils.isNullString(inviteCode)) {
            intent.putExtra("invite_code", inviteCode);
        }
        startActivity(intent);
    }

    private static final void closePage(RegisterActivity activity, JoinPoint joinPoint) {
        // Posts to the bus instead of finishing, so every registered ClosePageEvent subscriber
        // closes, this screen included.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    private static final void closeWithDebounce(RegisterActivity activity, JoinPoint joinPoint, ClickFilter clickFilter,
            ProceedingJoinPoint proceedingJoinPoint) {
        // A tap runs only if at least 600 ms have passed since the last accepted tap recorded in
        // ClickFilter, and the timestamp is updated before the action runs. All three handlers
        // here share that timestamp. A register tap at 1000 ms therefore blocks a close tap at
        // 1400 ms (a 400 ms gap) but not one at 1700 ms (a 700 ms gap). Rejected taps are dropped,
        // not queued, and any Throwable from the action is caught and printed.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                closePage(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void openLogin(RegisterActivity activity, JoinPoint joinPoint) {
        LoginActivity.start(activity);
    }

    private static final void openLoginWithDebounce(RegisterActivity activity, JoinPoint joinPoint, ClickFilter clickFilter,
            ProceedingJoinPoint proceedingJoinPoint) {
        // Same 600 ms rule as closeWithDebounce.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openLogin(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void submitRegister(RegisterActivity activity, JoinPoint joinPoint) {
        // Pulling focus to the container makes the editors lose focus first, so the email check
        // and keyboard hiding run before submitting.
        activity.mClContent.setFocusable(true);
        activity.mClContent.requestFocus();

        // Without the agreement checked, the dialog takes over. Confirming it checks the box and
        // sends the request itself.
        if (!activity.mCbProtocol.isChecked()) {
            activity.showProtocolDialog();
            return;
        }

        activity.showLoading();
        // The first attempt carries no captcha result; a server demand for one comes back as error
        // code 5.
        activity.requestEmailCaptcha(null);
    }

    private static final void registerWithDebounce(RegisterActivity activity, JoinPoint joinPoint, ClickFilter clickFilter,
            ProceedingJoinPoint proceedingJoinPoint) {
        // Same 600 ms rule as closeWithDebounce.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                submitRegister(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void requestEmailCaptcha(String geetestBody) {
        // Email and password are read once here and captured by the callback. goToVerify therefore
        // gets the values that were sent, even if the fields change while the request is pending.
        String email = mEtEmail.getText().toString();
        String password = mPasswordEditLayout.getEditText().getText().toString();
        // bindUntilEvent ends the subscription when the activity is destroyed, so the callbacks
        // below do not run after that.
        HttpClient.getInstance().getApi().fetchEmailCaptcha(email, "sign_up", geetestBody, geetestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        hideLoading();
                        // On success any captcha dialog is dismissed before moving on to the
                        // verify screen.
                        if (captchaHelper != null) {
                            captchaHelper.dismissGeetestDialog();
                        }
                        ToastUtils.showSuccess(getString(R.string.send_captcha_success));
                        goToVerify(email, password);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // Code 5 starts a captcha round and keeps the loading indicator up. The
                        // round runs requestGeetestData, then showGeetestDialog, then
                        // onDialogResult, then submitGeetestResult, and ends by calling this
                        // method again with the captcha result. Any other error hides loading and
                        // shows the server message.
                        if (error.getCode() == 5) {
                            requestGeetestData();
                        } else {
                            hideLoading();
                            ToastUtils.showError(error.getMessage());
                        }
                    }
                });
    }

    private void requestGeetestData() {
        HttpClient.getInstance().getApi().fetchGeetestData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<GeetestData>>() {
                    @Override
                    public void onSuccess(HttpResult<GeetestData> data) {
                        // The captcha data goes through Gson to a JSON string and is parsed again
                        // into a JSONObject, because GeetestConfig takes its start data in that
                        // form.
                        GeetestData geetestData = data.getData();
                        if (geetestData != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(geetestData);
                            JSONObject geetestJson = null;
                            try {
                                geetestJson = new JSONObject(json);
                                showGeetestDialog(geetestJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // Failing to fetch the captcha data ends the attempt: loading is hidden
                        // and the message is shown.
                        hideLoading();
                        ToastUtils.showError(error.getMessage());
                    }
                });
    }

    private void showGeetestDialog(JSONObject geetestJson) {
        String lang = LanguageUtils.getLanguageTag();
        // A new config is built for every round.
        geetestUtils = new GeetestConfig();
        geetestUtils.setPattern(1);
        geetestUtils.setCanceledOnTouchOutside(true);
        geetestUtils.setLang(lang);
        geetestUtils.setTimeout(10000);
        geetestUtils.setWebviewTimeout(10000);
        geetestUtils.setApi1Json(geetestJson);
        geetestUtils.setListener(new GeetestListener() {
            @Override
            public void onStatistics(String result) {
                LogUtils.error("RegisterActivity", "GT3BaseListener-->onStatistics-->" + result);
            }

            @Override
            public void onReceiveCaptchaCode(int code) {
                LogUtils.debug("RegisterActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + code);
            }

            @Override
            public void onClosed(int status) {
                LogUtils.error("RegisterActivity", "GT3BaseListener-->onClosed-->" + status);
                // Closing the dialog ends the attempt without sending a new request, so the
                // loading indicator is hidden here.
                hideLoading();
            }

            @Override
            public void onButtonClick() {
            }

            @Override
            public void onFailed(CaptchaErrorBean error) {
                LogUtils.error("RegisterActivity", "GT3BaseListener-->onFailed-->" + error.toString());
            }

            @Override
            public void onDialogReady(String result) {
                LogUtils.debug("RegisterActivity", "GT3BaseListener-->onDialogReady-->" + result);
            }

            @Override
            public void onDialogResult(String result) {
                LogUtils.error("RegisterActivity", "GT3BaseListener-->onDialogResult-->" + result);
                JSONObject jsonObject;
                try {
                    // An empty result is ignored. Otherwise the challenge, validate and seccode
                    // fields are read. getString throws JSONException when any of them is missing;
                    // that is caught and printed, and no new request is sent.
                    if (!StringUtils.isNullString(result)) {
                        jsonObject = new JSONObject(result);
                        String geetestChallenge = jsonObject.getString("geetest_challenge");
                        String geetestValidate = jsonObject.getString("geetest_validate");
                        String geetestSecCode = jsonObject.getString("geetest_seccode");
                        submitGeetestResult(geetestChallenge, geetestValidate, geetestSecCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The config, listener included, is handed over by init before the flow starts, so the
        // callbacks above are in place when the dialog reports back.
        captchaHelper.init(geetestUtils);
        captchaHelper.startCustomFlow();

        captchaHelper.getGeetest();
    }

    private void submitGeetestResult(String challenge, String validate, String seccode) {
        // The three captcha values are wrapped in a GeetestBody and sent, as its Gson JSON, with
        // the next code request.
        GeetestBody body = new GeetestBody(challenge, validate, seccode);
        requestEmailCaptcha(new Gson().toJson(body));
    }

    /**
     * Called once from initData.
     */
    private void checkRegisterLimit() {
        HttpClient.getInstance().getApi().fetchRegisterLimitConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<RegisterLimitConfig>>() {
                    @Override
                    public void onSuccess(HttpResult<RegisterLimitConfig> data) {
                        RegisterLimitConfig registerLimitConfig = data.getData();
                        // A failed config request is ignored, so registration stays open. A null
                        // data payload is ignored as well.
                        if (registerLimitConfig != null && registerLimitConfig.isForbidden()) {
                            // Only an explicit forbidden flag blocks registration, and it does so
                            // through the dialog below.
                            showRegisterLimitDialog();
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                    }
                });
    }

    private void showProtocolDialog() {
        RegisterProtocolConfirmDialog dialog = new RegisterProtocolConfirmDialog(this);
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(final BaseDialog alertDialog) {
                // Confirming checks the box for the user and follows the same path as
                // submitRegister: show loading, then send a code request without a captcha.
                mCbProtocol.setChecked(true);
                showLoading();
                requestEmailCaptcha(null);
            }

            @Override
            public void onCancel(final BaseDialog alertDialog) {
            }
        });
        dialog.show();
    }

    private void showRegisterLimitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // The dialog shows only a positive button. Confirming finishes the screen; onCancel does
        // nothing.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.notice));
        dialog.setMessage(getString(R.string.register_limit_hint));
        dialog.setPositiveText(getString(R.string.ok));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShowNegativeButton(false);
        dialog.setShowPositiveButton(true);
        dialog.setOnButtonClickListener(new BaseDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                finish();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        });
        dialog.show();
    }

    private void updateRegisterButton() {
        // Register is enabled only while EmailUtils accepts the email and the password layout
        // reports a valid password. Either field failing disables it.
        boolean isEmailCorrectFormat = EmailUtils.isValidEmail(mEtEmail.getText().toString());

        mBtnRegister.setEnabled(isEmailCorrectFormat && mPasswordEditLayout.isPasswordValid());
    }

    private void updateLogoVisibility() {
        // The logo hides while any of the three editors has focus and shows again once none does.
        // Both branches post with the same 100 ms delay, so when focus hops between editors and
        // both get posted, they run in posting order and the last decision wins.
        if (mEtEmail.hasFocus() || mPasswordEditLayout.hasPasswordFocus() || mCelInviteCode.isEditFocused()) {
            mIvLogo.postDelayed(() -> mIvLogo.setVisibility(View.GONE), 100);
        } else {
            mIvLogo.postDelayed(() -> mIvLogo.setVisibility(View.VISIBLE), 100);
        }
    }

    private static class AgreementSpan extends ClickableSpan {

        /**
         * Holds the activity weakly. If it has been collected, a tap does nothing.
         */
        private final WeakReference<Context> contextRef;

        private AgreementSpan(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onClick(View widget) {
            if (this.contextRef.get() != null) {
                // Opens the REGISTER_PROTOCOL address through CommonHybridActivity.
                CommonHybridActivity.startHybridPage(this.contextRef.get(), UrlConstants.REGISTER_PROTOCOL);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides without calling super, so ClickableSpan's default link colour and
            // underline are not applied; the underline is also switched off explicitly.
            ds.setUnderlineText(false);
        }
    }
}
