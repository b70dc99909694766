/*
 * Collects an email address, asks the server to send a password-reset code to it, and then opens
 * the verify screen with that address. The Next button is enabled only for a non-empty, valid
 * email. A throttled click calls sendEmailCaptcha with no captcha result. If the server answers
 * with error code 5, loadGeetestData fetches challenge data, and startGeetestVerification shows
 * the captcha dialog through geetestHelper. The dialog's result is packed by submitGeetestResult
 * and sent back through sendEmailCaptcha. Close, login and logout events each dismiss any open
 * captcha dialog and finish the screen.
 */
package com.quarenia.trade.modules.account.safety.resetpassword;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.quarenia.trade.model.account.geetest.GeetestBody;
import com.quarenia.trade.model.account.geetest.GeetestData;
import com.quarenia.trade.utils.EmailUtils;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.KeyboardUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.widget.edittext.CommonEditLayout;
import com.quarenia.trade.widget.FocusChangeListener;
import com.quarenia.trade.widget.SimpleTextWatcher;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import unnamed.GeetestListener;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.GeetestConfig;
import unnamed.GeetestManager;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.CaptchaErrorBean;

public class ResetLoginPasswordActivity extends BaseActivity {

    /**
     * AspectJ static join point for onNextClick. It is built once by the static block below,
     * before any click can read it.
     */
    private static JoinPoint.StaticPart onNextClickStaticPart = null;

    @BindView(R.id.cl_content)
    ConstraintLayout mClContent;
    @BindView(R.id.cel_email)
    CommonEditLayout mCelEmail;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Created in initData and reused for every captcha attempt. It is null before that, which is
     * why each dismiss and destroy call checks it first.
     */
    private GeetestManager geetestHelper;
    /**
     * Captcha configuration for the current attempt; startGeetestVerification replaces it with a
     * new instance each time it runs.
     */
    private GeetestConfig geetestManager;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ResetLoginPasswordActivity.java", ResetLoginPasswordActivity.class);
        // Describes onNextClick (no parameters, void return) so that the join point made on each
        // click carries that signature.
        onNextClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onNextClick",
                        "com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordActivity", "", "", "", "void"),
                172);
    }

    /**
     * Launch helper. initData reads the flag back under the same "auto_input_email" key, so the
     * two keys must stay identical.
     */
    public static void start(Context context, boolean autoInputEmail) {
        Intent intent = new Intent(context, ResetLoginPasswordActivity.class);
        intent.putExtra("auto_input_email", autoInputEmail);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_login_password;
    }

    @Override
    protected int getTitleResId() {
        return R.string.reset_login_password_activity_text_4;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setLightStatusBar(this);
        mCelEmail.getEditText().setHint(R.string.reset_login_password_activity_text);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Releases the captcha helper after the base finish. Normal navigation reaches this, and so do
     * the close, login and logout handlers.
     */
    @Override
    public void finish() {
        super.finish();
        if (geetestHelper != null) {
            geetestHelper.destroy();
        }
    }

    /**
     * This screen posts the event from onIvCloseClick, and the submit screen posts it after a
     * successful reset, so one event ends this screen and that one together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        if (geetestHelper != null) {
            geetestHelper.dismissGeetestDialog();
        }
        finish();
    }

    @Override
    protected void onIvCloseClick() {
        // Closing posts an event instead of calling finish, so this screen ends through
        // onClosePageEvent along with every other subscriber.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    /**
     * A login or logout ends the reset flow the same way a close does: the dialog is dismissed,
     * then the screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (geetestHelper != null) {
            geetestHelper.dismissGeetestDialog();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (geetestHelper != null) {
            geetestHelper.dismissGeetestDialog();
        }
        finish();
    }

    /**
     * The click's real work. It requests a code without a captcha result and lets the server's
     * answer decide whether a captcha is needed (see the code 5 branch in sendEmailCaptcha).
     */
    private static final void onNextClickBody(ResetLoginPasswordActivity activity, JoinPoint joinPoint) {
        activity.sendEmailCaptcha(null);
    }

    // Runs the click only if at least 600 ms passed since the last accepted click
    private static final void onNextClickAround(ResetLoginPasswordActivity activity, JoinPoint joinPoint,
                                                ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter keeps one timestamp. For example, with the last accepted click at 1000 ms, a
        // click at 1500 ms (500 ms later) is dropped, and a click at 1600 ms runs and stores 1600.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stamped before the body runs, so a click that arrives while a slow body
            // is still running is throttled too.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onNextClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point wired to btn_next by the view binding. It makes a join point and passes it, with
     * the ClickFilter instance, to onNextClickAround, which decides whether the click runs.
     */
    @OnClick(R.id.btn_next)
    public void onNextClick() {
        JoinPoint joinPoint = Factory.makeJP(onNextClickStaticPart, this, this);
        onNextClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Tapping empty space gives focus to the container. This takes focus from the email field
        // and fires the validation in the focus listener below.
        mClContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClContent.setFocusableInTouchMode(true);
                mClContent.setFocusable(true);
                mClContent.requestFocus();
            }
        });

        mCelEmail.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Validation runs only when focus leaves the field. Empty input and an invalid
                // address each show their own error text in the fall color. A valid address, or
                // focus coming back, only resets the divider color.
                if (!focus) {
                    KeyboardUtils.hideKeyboard(ResetLoginPasswordActivity.this, mCelEmail.getEditText());
                    if (StringUtils.isNullString(mCelEmail.getEditText().getText().toString())) {
                        mCelEmail.setHelperText(getString(R.string.reset_login_password_activity_text_3),
                                getResources().getColor(R.color.fall_color), getResources().getColor(R.color.fall_color));
                    } else if (!EmailUtils.isValidEmail(mCelEmail.getEditText().getText().toString())) {
                        mCelEmail.setHelperText(getString(R.string.reset_login_password_activity_text_2),
                                getResources().getColor(R.color.fall_color), getResources().getColor(R.color.fall_color));
                    } else {
                        mCelEmail.updateDividerColor();
                    }
                } else {
                    mCelEmail.updateDividerColor();
                }
            }
        });

        mCelEmail.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Runs on every edit, so the enabled state of Next always matches the current
                // text.
                updateNextButtonState();
            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The helper must exist before any captcha flow starts, because startGeetestVerification
        // calls init on it without a null check.
        geetestHelper = new GeetestManager(this);
        // From the safety screen the signed-in user's own email is filled in.
        if (getIntent().getBooleanExtra("auto_input_email", false) && UserSession.hasEmail()) {
            mCelEmail.setText(UserSession.getOriginEmail());
        }
    }

    private void updateNextButtonState() {
        String email = mCelEmail.getEditText().getText().toString();
        // An empty string disables Next before EmailUtils is consulted, since && stops at the
        // first false. Non-empty text enables Next only if EmailUtils.isValidEmail accepts it.
        mBtnNext.setEnabled(!StringUtils.isNullString(email) && EmailUtils.isValidEmail(email));
    }

    /**
     * geetestResult is null on the first try. On the retry after a solved captcha it is a
     * JSON-encoded GeetestBody, and the same value is passed as both captcha arguments of
     * fetchEmailCaptcha.
     */
    private void sendEmailCaptcha(String geetestResult) {
        showProgressDialog();
        // Captured as final, so the success callback opens the verify page with the address that
        // was actually sent, even if the field changes mid-request.
        final String account = mCelEmail.getEditText().getText().toString();
        HttpClient.getInstance().getApi().fetchEmailCaptcha(account, "reset_login_password", geetestResult, geetestResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult response) {
                        ToastUtils.showSuccess(getString(R.string.base_email_captcha_activity_toast));
                        if (geetestHelper != null) {
                            geetestHelper.dismissGeetestDialog();
                        }
                        openVerifyPage(account);
                    }

                    @Override
                    public void onError(ResponseError error) {
                        // An error with code 5 starts the captcha flow instead of showing a
                        // message. Once the captcha is solved, submitGeetestResult calls this
                        // method again.
                        if (error.getCode() == 5) {
                            loadGeetestData();
                        } else {
                            ToastUtils.showError(error.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the progress dialog shown at the top of this method.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Builds the extras for the verify screen: the code purpose, the raw address and its masked
     * display form from StringUtils.maskEmail.
     */
    private void openVerifyPage(String account) {
        Intent intent = new Intent(ResetLoginPasswordActivity.this, ResetLoginPasswordVerifyActivity.class);
        intent.putExtra("email_type", "reset_login_password");
        intent.putExtra("email", account);
        intent.putExtra("mask_email", StringUtils.maskEmail(account));

        startActivity(intent);
    }

    /**
     * Fetches the captcha setup data from the server and hands it to startGeetestVerification as a
     * JSONObject.
     */
    private void loadGeetestData() {
        showProgressDialog();
        HttpClient.getInstance().getApi().fetchGeetestData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<GeetestData>>() {

                    @Override
                    public void onSuccess(HttpResult<GeetestData> response) {
                        GeetestData geetestData = response.getData();
                        // If the data payload is null, the flow ends quietly: no dialog is shown
                        // and nothing is retried.
                        if (geetestData != null) {
                            // GeetestData goes through Gson and then into a JSONObject, because
                            // setApi1Json takes a JSONObject. A JSONException here also ends the
                            // flow, leaving only a printed stack trace.
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(geetestData);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                startGeetestVerification(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }
                });
    }

    private void startGeetestVerification(JSONObject geetestJson) {
        String language = LanguageUtils.getLanguageTag();

        // A fresh config for each attempt: pattern 1, dismissible by a touch outside, the app's
        // language tag, and 10000 for both the request timeout and the webview timeout.
        geetestManager = new GeetestConfig();
        geetestManager.setPattern(1);
        geetestManager.setCanceledOnTouchOutside(true);
        geetestManager.setLang(language);
        geetestManager.setTimeout(10000);
        geetestManager.setWebviewTimeout(10000);
        geetestManager.setApi1Json(geetestJson);
        geetestManager.setListener(new GeetestListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(CaptchaErrorBean errorBean) {
                LogUtils.error("ResetLoginPasswordActivity", "GT3BaseListener-->onFailed-->" + errorBean.toString());
            }

            @Override
            public void onDialogResult(String result) {
                LogUtils.error("ResetLoginPasswordActivity", "GT3BaseListener-->onDialogResult-->" + result);

                // An empty result is ignored. A non-empty result must hold all three geetest_
                // fields; if one is missing, getString throws, the exception is printed, and no
                // retry is sent.
                try {
                    if (!StringUtils.isNullString(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String challenge = jsonObject.getString("geetest_challenge");
                        String validate = jsonObject.getString("geetest_validate");
                        String seccode = jsonObject.getString("geetest_seccode");
                        submitGeetestResult(challenge, validate, seccode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDialogReady(String s) {
                LogUtils.debug("ResetLoginPasswordActivity", "GT3BaseListener-->onDialogReady-->" + s);
            }

            @Override
            public void onClosed(int statusCode) {
                LogUtils.error("ResetLoginPasswordActivity", "GT3BaseListener-->onClosed-->" + statusCode);
                // Clears any progress dialog still showing when the captcha dialog closes.
                dismissProgressDialog();
            }

            @Override
            public void onReceiveCaptchaCode(int Code) {
                LogUtils.debug("ResetLoginPasswordActivity", "GT3BaseListener-->onReceiveCaptchaCode-->" + Code);
            }

            @Override
            public void onStatistics(String result) {
                LogUtils.error("ResetLoginPasswordActivity", "GT3BaseListener-->onStatistics-->" + result);
            }
        });
        // The config is handed to the helper created in initData, then the custom flow starts and
        // the captcha is requested using the api1 data set above.
        geetestHelper.init(geetestManager);
        geetestHelper.startCustomFlow();
        geetestHelper.getGeetest();
    }

    /**
     * Packs the three captcha values into a GeetestBody, serializes it with Gson, and repeats the
     * code request with that JSON as the captcha result.
     */
    private void submitGeetestResult(String challenge, String validate, String seccode) {
        GeetestBody geetestBody = new GeetestBody(challenge, validate, seccode);
        Gson gson = new Gson();
        sendEmailCaptcha(gson.toJson(geetestBody));
    }

}
