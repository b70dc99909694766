package com.quarenia.trade.modules.account.safety.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.event.account.CloseGesturePwdEvent;
import com.quarenia.trade.event.account.LogoutEvent;
import com.quarenia.trade.modules.QuareNiaApplication;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppsFlyerUtils;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.quarenia.trade.utils.GestureUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.LockPatternView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Asks for the saved gesture password. Opened as the app's lock (start(context)) it can't be left
 * by going back and closes once the right pattern is drawn; opened to turn the lock off
 * (start(context, true)) the right pattern posts CloseGesturePwdEvent. Each wrong pattern is
 * counted; after MAX_ATTEMPTS wrong ones the gesture password is cleared and turned off, and the
 * user is signed out and sent to the login screen, so only the login password opens the account.
 */
public class UnlockGesturePwdActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    static final int MAX_ATTEMPTS = 5;
    private static final String EXTRA_IS_CLOSE = "isClose";

    private LockPatternView mLockPatternView;
    private TextView mTvHint;
    private boolean isClose;
    private int wrongCount;

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean isClose) {
        Intent intent = new Intent(context, UnlockGesturePwdActivity.class);
        intent.putExtra(EXTRA_IS_CLOSE, isClose);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlock_gesture_pwd;
    }

    @Override
    protected int getTitleResId() {
        return R.string.gesture_pwd_unlock_title;
    }

    @Override
    protected boolean isBackEnabled() {
        return isClose;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        isClose = intent.getBooleanExtra(EXTRA_IS_CLOSE, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLockPatternView = findViewById(R.id.lock_pattern_view);
        mTvHint = findViewById(R.id.tv_gesture_hint);
        mTvHint.setText(R.string.gesture_pwd_draw_unlock);
        // While this screen shows, the screens below it ask for no second lock (checkGestureLock).
        setGestureActivityShowing(true);
    }

    @Override
    protected void onDestroy() {
        setGestureActivityShowing(false);
        super.onDestroy();
    }

    private static void setGestureActivityShowing(boolean showing) {
        QuareNiaApplication application = AppContextHolder.getQuareNiaApplication();
        if (application != null) {
            application.setGestureActivityShowing(showing);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        mLockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onBackPressed() {
        // The lock can't be skipped: going back leaves the app instead.
        if (isClose) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onPatternStart() {
        mLockPatternView.setWrong(false);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String drawn = GestureUtils.patternToString(pattern);
        if (drawn.equals(GesturePwdPrefs.getGesturePwd(this))) {
            if (isClose) {
                EventBus.getDefault().post(new CloseGesturePwdEvent());
            } else if (AppContextHolder.getQuareNiaApplication() != null) {
                // Unlocked for this session: no screen asks again until the app goes to the
                // background (QuareNiaApplication resets it there).
                AppContextHolder.getQuareNiaApplication().setUnlockSuccess(true);
            }
            finish();
            return;
        }
        wrongCount++;
        mLockPatternView.setWrong(true);
        if (wrongCount >= MAX_ATTEMPTS) {
            GesturePwdPrefs.clearGesturePwd(this);
            GesturePwdPrefs.setGestureEnabled(this, false);
            EventBus.getDefault().post(new CloseGesturePwdEvent());
            // Signed out as an expired session is: the event names the user before the clear.
            LogoutEvent logoutEvent = new LogoutEvent(UserSession.getUserId());
            AppsFlyerUtils.clearAppsFlyerUser();
            UserSession.clearUserSession();
            EventBus.getDefault().post(logoutEvent);
            LoginActivity.start(this);
            mTvHint.setText(R.string.gesture_pwd_locked_out);
            finish();
            return;
        }
        mTvHint.setText(getString(R.string.gesture_pwd_wrong, MAX_ATTEMPTS - wrongCount));
    }
}
