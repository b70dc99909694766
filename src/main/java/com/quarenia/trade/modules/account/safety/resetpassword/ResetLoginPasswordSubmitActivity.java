/*
 * Takes the new login password twice and sends it to the server's reset call, together with the
 * email and email-code token from the launching intent. Confirm is enabled only when both fields
 * are filled and the new-password field reports a valid password. A throttled click then checks
 * that the two entries match. The confirm field also validates on focus loss, showing an empty or
 * mismatch error. On success, ClosePageEvent closes every subscribed screen, and the login screen
 * opens if no token is stored.
 */
package com.quarenia.trade.modules.account.safety.resetpassword;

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
import com.quarenia.trade.model.account.pwd.ResetLoginPasswordBody;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.edittext.PasswordEditLayout;
import com.quarenia.trade.widget.FocusChangeListener;
import com.quarenia.trade.widget.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import org.aspectj.lang.ProceedingJoinPoint;

public class ResetLoginPasswordSubmitActivity extends BaseActivity {

    /**
     * AspectJ static join point for onSubmitClick, built once at class load by the static block
     * below.
     */
    private static JoinPoint.StaticPart onSubmitClickStaticPart = null;

    @BindView(R.id.cl_content)
    ConstraintLayout mClContent;
    @BindView(R.id.pel_new_password)
    PasswordEditLayout mPelNewPassword;
    @BindView(R.id.pel_confirm_password)
    PasswordEditLayout mPelConfirmPassword;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * initData sets both fields from intent extras, and both are sent unchanged in the reset body.
     * Either is null if the launcher did not supply that extra.
     */
    private String email;
    private String emailCodeToken;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ResetLoginPasswordSubmitActivity.java", ResetLoginPasswordSubmitActivity.class);
        onSubmitClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSubmitClick",
                        "com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordSubmitActivity", "", "", "",
                        "void"), 170);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_login_password_submit;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setLightStatusBar(this);
        mPelNewPassword.getEditText().setHint(getString(R.string.reset_login_password_submit_activity_text_2));
        mPelConfirmPassword.getEditText().setHint(getString(R.string.reset_login_password_submit_activity_text));
        // Turns on password checking for the new-password field only; updateConfirmButtonState
        // reads the result through isPasswordValid.
        mPelNewPassword.setCheckPassword(true);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent event) {
        finish();
    }

    @Override
    protected void onIvCloseClick() {
        // Closing goes through the event, so the first reset screen, which also subscribes,
        // finishes as well.
        EventBus.getDefault().post(new ClosePageEvent());
    }

    /**
     * Focus moves to the container first, so a focused confirm field loses focus and shows its
     * empty or mismatch error before the comparison below. A mismatch then shows the mismatch error
     * and returns.
     */
    private static final void onSubmitClickBody(ResetLoginPasswordSubmitActivity activity, JoinPoint joinPoint) {
        activity.mClContent.setFocusableInTouchMode(true);
        activity.mClContent.setFocusable(true);
        activity.mClContent.requestFocus();
        // For example, "abc123" against "abc124" shows the mismatch error and sends nothing.
        // String.equals is case sensitive, so "Abc" against "abc" is also a mismatch.
        String newPassword = activity.mPelNewPassword.getEditText().getText().toString();
        String confirmPassword = activity.mPelConfirmPassword.getEditText().getText().toString();
        if (!newPassword.equals(confirmPassword)) {
            activity.mPelConfirmPassword.showError(activity.getString(R.string.reset_login_password_submit_activity_text_4));
            return;
        }
        activity.resetLoginPassword(newPassword);
    }

    // Runs the click only if at least 600 ms passed since the last accepted click
    private static final void onSubmitClickAround(ResetLoginPasswordSubmitActivity activity, JoinPoint joinPoint,
                                                  ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Reads and writes the same ClickFilter timestamp as the email screen's Next button, so a
        // submit within 600 ms of any click accepted through ClickFilter is dropped.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onSubmitClickBody(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point wired to btn_confirm by the view binding. onSubmitClickAround decides whether
     * the body runs.
     */
    @OnClick(R.id.btn_confirm)
    public void onSubmitClick() {
        JoinPoint joinPoint = Factory.makeJP(onSubmitClickStaticPart, this, this);
        onSubmitClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        EventBus.getDefault().register(this);

        // Tapping empty space pulls focus into the container, which fires the confirm field's
        // focus-loss validation below.
        mClContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClContent.setFocusableInTouchMode(true);
                mClContent.setFocusable(true);
                mClContent.requestFocus();
            }
        });

        // Edits to either password field only refresh the button. Match errors come from the focus
        // listener and from the submit click.
        mPelNewPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateConfirmButtonState();
            }
        });

        mPelConfirmPassword.setEditFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // On focus loss, an empty confirm field shows the empty error. An empty new
                // password shows nothing and leaves the divider alone. A mismatch shows the
                // mismatch error, and a match refreshes the divider.
                if (!focus) {
                    if (StringUtils.isNullString(mPelConfirmPassword.getEditText().getText().toString())) {
                        mPelConfirmPassword.showError(getString(R.string.reset_login_password_submit_activity_text_3));
                    } else {
                        String password = mPelNewPassword.getEditText().getText().toString();
                        String confirmPassword = mPelConfirmPassword.getEditText().getText().toString();
                        if (StringUtils.isNullString(password)) {
                            return;
                        }
                        if (!password.equals(confirmPassword)) {
                            mPelConfirmPassword.showError(getString(R.string.reset_login_password_submit_activity_text_4));
                            return;
                        }
                        mPelConfirmPassword.refreshDivider();
                    }
                } else {
                    mPelConfirmPassword.refreshDivider();
                }
            }
        });

        mPelConfirmPassword.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateConfirmButtonState();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Both extras are read once here; resetLoginPassword uses the stored values.
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        emailCodeToken = intent.getStringExtra("email_code_token");
    }

    private void updateConfirmButtonState() {
        String newPassword = mPelNewPassword.getEditText().getText().toString();
        String confirmPassword = mPelConfirmPassword.getEditText().getText().toString();
        // Matching is not checked here. For example, a valid new password with "x" in the confirm
        // field still enables the button, and the click then catches the mismatch.
        mBtnConfirm.setEnabled(!StringUtils.isNullString(newPassword) && !StringUtils.isNullString(confirmPassword)
                && mPelNewPassword.isPasswordValid());
    }

    private void resetLoginPassword(String newPassword) {
        showProgressDialog();
        // The body carries the email, the token from the verified code, and the new password.
        HttpClient.getInstance().getApi().resetLoginPassword(new ResetLoginPasswordBody(email, emailCodeToken, newPassword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult response) {
                        ToastUtils.showSuccess(getString(R.string.reset_login_password_submit_activity_toast));
                        // Posting ClosePageEvent finishes this screen and the first reset screen
                        // through their subscribers.
                        EventBus.getDefault().post(new ClosePageEvent());
                        // A signed-in user simply leaves the flow. Without a stored token, the
                        // login screen opens.
                        if (!UserSession.hasToken(ResetLoginPasswordSubmitActivity.this)) {
                            LoginActivity.start(ResetLoginPasswordSubmitActivity.this);
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.showError(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog shown before the request.
                        dismissProgressDialog();
                    }
                });
    }

}
