/*
 * Account security screen: it shows password strength, TOTP and mobile binding state, and a
 * gesture-password switch, and routes taps to the flows that change each of them. requestData sets
 * the switch from GesturePwdPrefs, then fetches safety data whose response fills the rows.
 * EventBus events from other screens later update the rows, the gesture switch and its prefs. The
 * password, mobile and TOTP row clicks and the static jump entry run through around-methods built
 * on AspectJ join points. The row clicks are dropped when they come less than 600 ms after the
 * last accepted click, tracked by ClickFilter's shared timestamp, and jump starts the screen only
 * when a session token exists.
 */
package com.quarenia.trade.modules.account.safety;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.base.server.http.HttpResult;
import com.quarenia.trade.base.server.http.ResponseError;
import com.quarenia.trade.event.account.CloseGesturePwdEvent;
import com.quarenia.trade.event.account.GesturePwdCompleteEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.event.account.NeedLoginEvent;
import com.quarenia.trade.event.account.UpdateMobileEvent;
import com.quarenia.trade.event.account.UpdateTOTPEvent;
import com.quarenia.trade.model.account.safety.AccountSafetyData;
import com.quarenia.trade.modules.account.safety.gesture.SetGesturePwdActivity;
import com.quarenia.trade.modules.account.safety.gesture.UnlockGesturePwdActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.mobile.EditMobileVerifyActivity;
import com.quarenia.trade.modules.account.safety.resetpassword.ResetLoginPasswordActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPEmailVerifyActivity;
import com.quarenia.trade.modules.account.safety.totp.TOTPTwoFAVerifyActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.quarenia.trade.utils.StatusBarUtils;
import com.quarenia.trade.utils.ToastUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickFilter;
import io.reactivex.schedulers.Schedulers;
import org.aspectj.runtime.reflect.Factory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import unnamed.LoginCheckAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResourceHelper;

public class AccountSafetyActivity extends BaseActivity {
    /**
     * Injected by AccountSafetyActivity_ViewBinding when the layout is bound and set back to null
     * by its unbind, so these fields are valid only between the two.
     */
    @BindView(R.id.tv_bind_totp_content)
    TextView mTvBindTOTPContent;
    @BindView(R.id.tv_bind_totp_title)
    TextWithDrawableView mTvBindTOTPTitle;
    @BindView(R.id.tv_bind_mobile_content)
    TextView mTvBindMobileContent;
    @BindView(R.id.iv_password_strength)
    ImageView mIvPasswordStrength;
    @BindView(R.id.tv_password_strength_content)
    TextView mTvPasswordStrengthContent;
    @BindView(R.id.fl_gesture_password_container)
    FrameLayout mFlGesturePasswordContainer;
    @BindView(R.id.switch_gesture_password)
    SwitchButton mSwitchGesturePassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safety;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_account_safety;
    }

    @Override
    protected void initViews() {
        super.initViews();

        StatusBarUtils.setLightStatusBar(this);

        // The icon at the end of the TOTP title opens a security dialog, under the same shared 600
        // ms click filter as the rows.
        mTvBindTOTPTitle.setOnDrawableEndClickListener(new DrawableEndClickHandler(this));

        // A tap has toggled the switch before the click comes: it is set back to the state before
        // the tap, which decides the flow: off opens the set-gesture flow, on the unlock flow. The
        // switch is then updated only by the gesture events below, not by this click.
        ResourceHelper.bindClick(mSwitchGesturePassword, view -> {
            mSwitchGesturePassword.setCheckedImmediately(!mSwitchGesturePassword.isChecked());
            if (!mSwitchGesturePassword.isChecked()) {
                SetGesturePwdActivity.start(AccountSafetyActivity.this);
            } else {
                UnlockGesturePwdActivity.start(AccountSafetyActivity.this, true);
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The switch is set from local prefs first, so it is correct before the network reply;
        // updateSafetyViews sets it again from the same prefs on success.
        setupGesturePwdState();
        loadSafetyData();
    }

    /**
     * Fetches safety data on the io scheduler and handles it on the main thread, and the
     * subscription ends when the activity is destroyed. An error shows the error state and a
     * toast. A success hides the loading state and, when data is present, fills the rows; null
     * data leaves the rows as they were.
     */
    private void loadSafetyData() {
        HttpClient.getInstance().getApi().getSafetyData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpCallback<HttpResult<AccountSafetyData>>() {
                    @Override
                    public void onError(ResponseError error) {
                        showError();
                        ToastUtils.show(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpResult<AccountSafetyData> result) {
                        hideLoading();
                        AccountSafetyData safetyData = result.getData();
                        if (safetyData != null) {
                            updateSafetyViews(safetyData);
                        }
                    }
                });
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registers this activity for the @Subscribe methods below, which are all delivered on the
        // main thread because they touch views.
        EventBus.getDefault().register(this);
    }

    /**
     * A logout closes the security screen, since its rows describe the signed-in account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    /**
     * The switch is checked only when a gesture pattern is stored and gestures are enabled; a
     * stored but disabled pattern shows as off.
     */
    private void setupGesturePwdState() {
        mSwitchGesturePassword.setChecked(GesturePwdPrefs.hasGesturePwd(this) && GesturePwdPrefs.isGestureEnabled(this));
    }

    /**
     * Password strength comes from the server data, while the TOTP and mobile rows read
     * UserSession. For example, a level of "middle" with TOTP enabled and no mobile shows the
     * normal-strength text and icon, the change string on the TOTP row and the not_bound string on
     * the mobile row.
     */
    private void updateSafetyViews(AccountSafetyData data) {
        String passwordStrength = applyPasswordStrength(data.getLoginPasswordLevel());
        mTvPasswordStrengthContent.setText(passwordStrength);
        mTvBindTOTPContent.setText(getString(UserSession.isTotpAuthEnabled() ? R.string.change : R.string
                .to_be_bound));
        mTvBindMobileContent.setText(UserSession.hasMobile() ? UserSession.getOriginMobile() : getString(R.string
                .not_bound));

        boolean isGesturePwdOpen = GesturePwdPrefs.hasGesturePwd(this) && GesturePwdPrefs.isGestureEnabled(this);
        mSwitchGesturePassword.setChecked(isGesturePwdOpen);
    }

    /**
     * Maps the server level low, middle or high to a text and sets the matching icon as a side
     * effect. Any other value returns an empty string and leaves the icon unchanged. A null level
     * throws NullPointerException, as any switch on a null String does.
     */
    public String applyPasswordStrength(String passwordLevel) {
        String passwordStrength;
        switch (passwordLevel) {
            case "low":
                passwordStrength = getString(R.string.password_strength_weak);
                mIvPasswordStrength.setImageResource(R.drawable.ic_new_password_strength_weak);
                break;
            case "middle":
                passwordStrength = getString(R.string.password_strength_normal);
                mIvPasswordStrength.setImageResource(R.drawable.ic_new_password_strength_normal);
                break;
            case "high":
                passwordStrength = getString(R.string.password_strength_strong);
                mIvPasswordStrength.setImageResource(R.drawable.ic_new_password_strength_strong);
                break;
            default:
                passwordStrength = "";
                break;
        }
        return passwordStrength;
    }

    /**
     * The TOTP row switches to the change label without refetching; the mobile handler below
     * likewise shows the number carried by its event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTOTPUpdateEvent(UpdateTOTPEvent event) {
        mTvBindTOTPContent.setText(getString(R.string.change));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileUpdate(UpdateMobileEvent event) {
        mTvBindMobileContent.setText(event.getMobile());
    }

    /**
     * The switch turns on and the pref is enabled here, which is why the click handler in
     * initViews never sets the switch to its new state itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGesturePwdCompleteEvent(GesturePwdCompleteEvent event) {
        mSwitchGesturePassword.setChecked(true);
        GesturePwdPrefs.setGestureEnabled(this, true);
    }

    /**
     * Turning gestures off both clears the stored pattern and disables the pref, so
     * setupGesturePwdState reads off on the next load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseGesturePwdEvent(CloseGesturePwdEvent event) {
        mSwitchGesturePassword.setChecked(false);
        GesturePwdPrefs.clearGesturePwd(this);
        GesturePwdPrefs.setGestureEnabled(this, false);
    }

    // 跳转时需要判断登录态
    public static void jump(Context context) {
        // Builds the join point for this call and hands it to jumpAround, which decides whether
        // jumpProceed runs.
        JoinPoint joinPoint = Factory.makeJP(jumpStaticPart, null, null, context);
        jumpAround(context, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Closes the screen directly, without the 600 ms click filter.
     */
    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.cl_password_strength)
    public void onPwdStrengthClick(View v) {
        // Routes the click through the around-method, which applies the shared click filter before
        // the proceed step.
        JoinPoint joinPoint = Factory.makeJP(pwdStrengthClickStaticPart, this, this, v);
        onPwdStrengthClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.cl_bind_mobile)
    public void onBindMobileClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(bindMobileClickStaticPart, this, this, v);
        onBindMobileClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.cl_bind_totp)
    public void onBindGoogleClick() {
        JoinPoint joinPoint = Factory.makeJP(bindGoogleClickStaticPart, this, this);
        onBindGoogleClickAround(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Filled by initJoinPoints from the static block below. These declarations must stay above
     * that block, because Java runs static initializers in text order and an = null placed after
     * it would reset them.
     */
    private static JoinPoint.StaticPart jumpStaticPart = null;
    private static JoinPoint.StaticPart pwdStrengthClickStaticPart = null;
    private static JoinPoint.StaticPart bindMobileClickStaticPart = null;
    private static JoinPoint.StaticPart bindGoogleClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each static part records the method kind and the signature of the matching method above,
        // and is used when that method builds its join point.
        Factory factory = new Factory("AccountSafetyActivity.java", AccountSafetyActivity.class);
        jumpStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "jump", "com.quarenia.trade.modules.account.safety.AccountSafetyActivity",
                        "android.content.Context", "context", "", "void"), 74);
        pwdStrengthClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPwdStrengthClick", "com.quarenia.trade.modules.account.safety" +
                        ".AccountSafetyActivity", "android.view.View", "v", "", "void"), 158);
        bindMobileClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBindMobileClick", "com.quarenia.trade.modules.account.safety" +
                        ".AccountSafetyActivity", "android.view.View", "v", "", "void"), 165);
        bindGoogleClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBindGoogleClick", "com.quarenia.trade.modules.account.safety" +
                        ".AccountSafetyActivity", "", "", "", "void"), 191);
    }

    /**
     * Opens the reset-login-password screen for the password row.
     */
    private static final void onPwdStrengthClickProceed(AccountSafetyActivity activity, View v, JoinPoint joinPoint) {
        ResetLoginPasswordActivity.start(activity, true);
    }

    // Ignores the click if the previous accepted one was less than 600 ms ago
    private static final void onPwdStrengthClickAround(AccountSafetyActivity activity, View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // An accepted click at 10000 ms followed by one at 10400 ms gives 400 < 600, so the second
        // click is dropped without moving the timestamp, and a third at 10650 ms passes. The
        // timestamp is shared with the other rows and the TOTP icon, so a tap on one blocks the
        // others too.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            onPwdStrengthClickProceed(activity, v, proceedingJoinPoint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Without any verification method, an email user is sent to email verification with the raw
     * email, the masked email and the add_mobile type, and a user with neither gets no response.
     * Otherwise the mobile verification screen opens in edit_old_mobile mode when a mobile is
     * bound, and in add_mobile mode when it is not.
     */
    private static final void onBindMobileClickProceed(AccountSafetyActivity activity, View v, JoinPoint joinPoint) {
        if (!UserSession.hasAnyVerification()) {
            if (UserSession.hasEmail()) {
                Intent intent = new Intent(activity, EditMobileEmailVerifyActivity.class);
                intent.putExtra("email", UserSession.getOriginEmail());
                intent.putExtra("mask_email", UserSession.getEmail());
                intent.putExtra("email_type", "add_mobile");
                activity.startActivity(intent);
                return;
            }
            return;
        }
        EditMobileVerifyActivity.launch(activity, UserSession.hasMobile() ? "edit_old_mobile" : "add_mobile", true);
    }

    // Ignores the click if the previous accepted one was less than 600 ms ago
    private static final void onBindMobileClickAround(AccountSafetyActivity activity, View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Same 600 ms filter as the password row, on the same shared timestamp.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            onBindMobileClickProceed(activity, v, proceedingJoinPoint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Routes like onBindMobileClickProceed: without any verification method, email users go to
     * TOTP email verification with type add_totp, and others get no response.
     */
    private static final void onBindGoogleClickProceed(AccountSafetyActivity activity, JoinPoint joinPoint) {
        if (!UserSession.hasAnyVerification()) {
            if (UserSession.hasEmail()) {
                Intent intent = new Intent(activity, TOTPEmailVerifyActivity.class);
                intent.putExtra("email", UserSession.getOriginEmail());
                intent.putExtra("mask_email", UserSession.getEmail());
                intent.putExtra("email_type", "add_totp");
                activity.startActivity(intent);
                return;
            }
            return;
        }

        // The type stays empty when no mobile is bound; with a mobile it is edit_totp if TOTP is
        // on and add_totp if not. A user who has some verification but no mobile therefore starts
        // the TOTP screen with an empty type.
        String googleVerificationType = "";
        if (UserSession.hasMobile()) {
            googleVerificationType = UserSession.isTotpAuthEnabled() ? "edit_totp" : "add_totp";
        }
        TOTPTwoFAVerifyActivity.start(activity, googleVerificationType);
    }

    // Ignores the click if the previous accepted one was less than 600 ms ago
    private static final void onBindGoogleClickAround(AccountSafetyActivity activity, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Same shared 600 ms filter as the other rows.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600) {
            return;
        }
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        try {
            onBindGoogleClickProceed(activity, proceedingJoinPoint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reached only after jumpAround has found a session token.
     */
    private static final void jumpProceed(Context context, JoinPoint joinPoint) {
        context.startActivity(new Intent(context, AccountSafetyActivity.class));
    }

    private static final void jumpAround(Context context, JoinPoint joinPoint, LoginCheckAspect loginCheck, ProceedingJoinPoint proceedingJoinPoint) {
        // The token check uses the application context from AppContextHolder rather than the
        // caller's context. Without a token, a NeedLoginEvent is posted and the screen is not
        // started.
        if (!UserSession.hasToken(AppContextHolder.getContext())) {
            EventBus.getDefault().post(new NeedLoginEvent());
            return;
        }
        try {
            jumpProceed(context, proceedingJoinPoint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
