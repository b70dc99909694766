/*
 * Final step of the flow: the user enters the authenticator code, and the code is sent with the
 * two tokens from the intent. When the CaptchaInputView reports complete input, the session user's
 * TOTP flag picks the update or the bind endpoint. Nothing is sent if there is no session user. On
 * success onTotpBindSuccess sets that flag, posts UpdateTOTPEvent so BindTOTPActivity closes, and
 * finishes this screen. The paste button fills the input from the clipboard and passes through the
 * same 600 ms click filter as the key screen.
 */
package com.quarenia.trade.modules.account.safety.totp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.ClosePageEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.model.account.UserInfo;
import com.quarenia.trade.model.account.google.UpdateGoogleAuthBody;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.StringUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.CaptchaInputView;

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

public class BindTOTPVerifyActivity extends BaseActivity {

    /**
     * Static part for onPasteTOTPCaptchaClick, built once in the static initializer.
     */
    private static JoinPoint.StaticPart pasteClickPart;

    private String twoFaToken;
    private String emailCodeToken;

    /**
     * Looked up in registerEventBus rather than through a ButterKnife binding.
     */
    private CaptchaInputView captchaInput;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BindTOTPVerifyActivity.java", BindTOTPVerifyActivity.class);
        // Describes onPasteTOTPCaptchaClick as a public void method of this class with no
        // arguments.
        pasteClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPasteTOTPCaptchaClick",
                        "com.quarenia.trade.modules.account.safety.totp.BindTOTPVerifyActivity", "", "", "", "void"), 160);
    }

    @Override
    protected int getTitleResId() {
        return R.string.verify_captcha;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_totp_verify;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageEvent(ClosePageEvent closePageEvent) {
        finish();
    }

    /**
     * Posting the event closes every subscribed page of the flow, this one included.
     */
    @Override
    protected void onIvCloseClick() {
        EventBus.getDefault().post(new ClosePageEvent());
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        EventBus.getDefault().register(this);
        // Runs before initViews (BaseActivity's order), so the code field is looked up here.
        captchaInput = (CaptchaInputView) findViewById(R.id.captcha_input);
        // Example: a session user with TOTP already set goes to updateGoogleAuth, and one without
        // goes to bindGoogleAuth; with no session user the entered code is ignored.
        captchaInput.setOnInputCompleteListener(new CaptchaInputView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String captcha) {
                UserInfo userInfo = UserSession.userInfo;
                if (userInfo != null) {
                    if (userInfo.isHasTotpAuth()) {
                        updateGoogleAuth(captcha);
                    } else {
                        bindGoogleAuth(captcha);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // emailCodeToken is null when the flow skipped the email step, and it is sent that way in
        // the request body.
        twoFaToken = intent.getStringExtra("two_fa_token");
        emailCodeToken = intent.getStringExtra("email_code_token");
    }

    @OnClick(R.id.tv_paste)
    public void onPasteTOTPCaptchaClick() {
        JoinPoint joinPoint = Factory.makeJP(pasteClickPart, this, this);
        onPasteClickFiltered(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Same rule as the key screen: a click within 600 ms of the stored ClickFilter time is
     * dropped, otherwise the time is updated and the body runs with its exceptions caught and
     * printed.
     */
    private static final void onPasteClickFiltered(BindTOTPVerifyActivity activity, JoinPoint joinPoint,
                                                   ClickFilter filter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignores clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onPasteClickBody(activity, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static final void onPasteClickBody(BindTOTPVerifyActivity activity, JoinPoint joinPoint) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // An empty clipboard does nothing; the first item's text is null for a non-text clip, and
        // the empty-text check then returns.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            if (StringUtils.isNullOrEmptyText(text)) {
                return;
            }
            // Clearing before appending replaces the field's content instead of adding to it, and
            // the cursor is then put at the end.
            activity.captchaInput.getText().clear();
            activity.captchaInput.getText().append(text);
            activity.captchaInput.setSelection(activity.captchaInput.length());
        }
    }

    /**
     * Both requests send the same body type; only the endpoint differs, and both are dropped at
     * DESTROY so their callbacks never run on a destroyed screen.
     */
    private void updateGoogleAuth(String captcha) {
        UpdateGoogleAuthBody updateGoogleAuthBody = new UpdateGoogleAuthBody(captcha, twoFaToken, emailCodeToken);
        HttpClient.getInstance().getApi().updateGoogle(updateGoogleAuthBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.showSuccess(getString(R.string.updated_success));
                        onTotpBindSuccess();

                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    private void bindGoogleAuth(String captcha) {
        UpdateGoogleAuthBody updateGoogleAuthBody = new UpdateGoogleAuthBody(captcha, twoFaToken, emailCodeToken);
        HttpClient.getInstance().getApi().bindGoogle(updateGoogleAuthBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        ToastUtils.showSuccess(getString(R.string.updated_success));
                        // Only the bind path records the "two_fa" tracking event; the update path
                        // does not.
                        AppsFlyerUtils.trackEvent(BindTOTPVerifyActivity.this, "two_fa");
                        onTotpBindSuccess();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Setting the flag makes a later run of the flow take the update branch, and the posted event
     * closes BindTOTPActivity, which is subscribed to it.
     */
    private void onTotpBindSuccess() {
        UserInfo userInfo = UserSession.userInfo;
        if (userInfo != null) {
            userInfo.setHasTotpAuth(true);
        }
        // Called whether or not userInfo is null.
        UserSession.updateUserInfo(userInfo);
        EventBus.getDefault().post(new UpdateTOTPEvent());
        finish();
    }

}
