/*
 * Shows the welcome screen with register, login and skip buttons, and records welcome_page_showed
 * when its views are set up. Each button handler builds an AspectJ join point from a static part
 * created once and passes the click to an advice method. The advice drops a click that comes less
 * than 600 ms after the last time recorded in ClickFilter; otherwise it records the time and runs
 * the matching do method. Every path off this screen calls finish, which posts ShowHomeGuideEvent.
 */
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
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class WelcomeActivity extends BaseActivity {
    private static JoinPoint.StaticPart loginClickStaticPart = null;
    private static JoinPoint.StaticPart skipClickStaticPart = null;
    private static JoinPoint.StaticPart registerClickStaticPart = null;

    static {
        // The static parts must exist before any click handler calls Factory.makeJP, so they are
        // built when the class loads.
        initStaticParts();
    }

    // 各点击方法的 AspectJ 连接点信息
    private static void initStaticParts() {
        Factory factory = new Factory("WelcomeActivity.java", WelcomeActivity.class);
        registerClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onRegisterClick", "com.quarenia.trade.modules.WelcomeActivity", "", "", "", "void"), 41);
        loginClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoginClick", "com.quarenia.trade.modules.WelcomeActivity", "", "", "", "void"), 49);
        skipClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSkipClick", "com.quarenia.trade.modules.WelcomeActivity", "", "", "", "void"), 56);
    }

    public static void start(Context context) {
        // Adds no flags, so the context passed must be an Activity context for Android to start
        // the screen.
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    private static final void doLoginClick(WelcomeActivity activity, JoinPoint joinPoint) {
        LoginActivity.start(activity);
        // This finish goes through the overridden finish, so it also posts ShowHomeGuideEvent.
        activity.finish();
    }

    // 两次点击间隔不足 600 毫秒时忽略本次点击
    private static final void loginClickAdvice(WelcomeActivity activity, JoinPoint joinPoint, ClickFilter aspect,
                                               ProceedingJoinPoint proceedingJoinPoint) {
        // ClickFilter holds one shared last-click time. For example, a login press at t=1000 ms
        // blocks a skip press at 1400 ms (400 < 600) but allows one at 1700 ms.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any Throwable from the navigation is printed and swallowed after the click time is
            // recorded, so a failed start leaves the user on this screen.
            try {
                doLoginClick(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doRegisterClick(WelcomeActivity activity, JoinPoint joinPoint) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        activity.finish();
    }

    private static final void registerClickAdvice(WelcomeActivity activity, JoinPoint joinPoint, ClickFilter aspect,
                                                  ProceedingJoinPoint proceedingJoinPoint) {
        // Uses the same 600 ms gate and shared last-click time as loginClickAdvice.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                doRegisterClick(activity, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static final void doSkipClick(WelcomeActivity activity, JoinPoint joinPoint) {
        // Skip only finishes, which reveals the screen underneath and posts ShowHomeGuideEvent.
        activity.finish();
    }

    private static final void skipClickAdvice(WelcomeActivity activity, JoinPoint joinPoint, ClickFilter aspect,
                                              ProceedingJoinPoint proceedingJoinPoint) {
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

        // Set as soon as the screen is built, so SplashActivity.jumpToMain may show a loaded
        // advertisement on later launches.
        MmkvUtils.putBoolean("welcome_page_showed", true);
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish on every finish, whether it comes from login, register or
        // skip.
        EventBus.getDefault().post(new ShowHomeGuideEvent());
    }

    @OnClick(R.id.btn_register)
    public void onRegisterClick() {
        // The same join point is passed as both JoinPoint and ProceedingJoinPoint; the do methods
        // do not read it.
        JoinPoint joinPoint = Factory.makeJP(registerClickStaticPart, this, this);
        registerClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        JoinPoint joinPoint = Factory.makeJP(loginClickStaticPart, this, this);
        loginClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick() {
        JoinPoint joinPoint = Factory.makeJP(skipClickStaticPart, this, this);
        skipClickAdvice(this, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
