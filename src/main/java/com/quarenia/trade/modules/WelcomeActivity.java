package com.quarenia.trade.modules;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.event.ShowHomeGuideEvent;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.account.register.RegisterActivity;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.ClickFilter;
import unnamed.dr0;
import unnamed.vq0;
import unnamed.xq0;

/**
 * Welcome screen with register, login and skip buttons. Each click goes through a shared throttle
 * before acting.
 */
public class WelcomeActivity extends BaseActivity {
    private static vq0.a loginClickStaticPart = null;
    private static vq0.a skipClickStaticPart = null;
    private static vq0.a registerClickStaticPart = null;

    static {
        initStaticParts();
    }

    // 各点击方法的 AspectJ 连接点信息
    private static void initStaticParts() {
        dr0 factory = new dr0("WelcomeActivity.java", WelcomeActivity.class);
        registerClickStaticPart = factory.h("method-execution",
                factory.g("1", "onRegisterClick", "com.quarenia.trade.modules.WelcomeActivity", "", "", "", "void"), 41);
        loginClickStaticPart = factory.h("method-execution",
                factory.g("1", "onLoginClick", "com.quarenia.trade.modules.WelcomeActivity", "", "", "", "void"), 49);
        skipClickStaticPart = factory.h("method-execution",
                factory.g("1", "onSkipClick", "com.quarenia.trade.modules.WelcomeActivity", "", "", "", "void"), 56);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    private static final void doLoginClick(WelcomeActivity activity, vq0 joinPoint) {
        LoginActivity.start(activity);
        activity.finish();
    }

    // 两次点击间隔不足 600 毫秒时忽略本次点击
    private static final void loginClickAdvice(WelcomeActivity activity, vq0 joinPoint, ClickFilter aspect,
                                               xq0 proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doLoginClick(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doRegisterClick(WelcomeActivity activity, vq0 joinPoint) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        activity.finish();
    }

    private static final void registerClickAdvice(WelcomeActivity activity, vq0 joinPoint, ClickFilter aspect,
                                                  xq0 proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doRegisterClick(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doSkipClick(WelcomeActivity activity, vq0 joinPoint) {
        // Skip only closes the screen. The overridden finish still posts the home guide event.
        activity.finish();
    }

    private static final void skipClickAdvice(WelcomeActivity activity, vq0 joinPoint, ClickFilter aspect,
                                              xq0 proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doSkipClick(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setTransparentStatusBar(this);

        // Set on every showing, so later launches take the advertisement path in the splash
        // screen.
        MmkvUtils.putBoolean2("welcome_page_showed", true);
    }

    /**
     * Every exit path, including register and login, posts ShowHomeGuideEvent after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new ShowHomeGuideEvent());
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClick() {
        vq0 joinPoint = dr0.b(registerClickStaticPart, this, this);
        registerClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (xq0) joinPoint);
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        vq0 joinPoint = dr0.b(loginClickStaticPart, this, this);
        loginClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (xq0) joinPoint);
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick() {
        vq0 joinPoint = dr0.b(skipClickStaticPart, this, this);
        skipClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (xq0) joinPoint);
    }
}
