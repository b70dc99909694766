package com.quarenia.trade.modules.account.safety.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.QuareNiaApplication;
import com.quarenia.trade.modules.account.login.LoginActivity;
import com.quarenia.trade.modules.account.safety.AccountSafetyActivity;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.LockPatternView;
import com.quarenia.trade.widget.MainTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The gesture lock: a pattern set on the safety page's set-up screen locks the app when it comes
 * back from the background after the lock's timeout; the right pattern unlocks it for the rest of
 * the session, a wrong one does not, and too many wrong ones sign the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureUnlockTest {

    /** The pattern: the top row, then down the right column. */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
        GesturePwdPrefs.clearGesturePwd(app);
    }

    /** Draws a stroke through the cells (row * 3 + column) of the pattern view, as a finger does. */
    private static void draw(LockPatternView view, int... cells) {
        shadowOf(Looper.getMainLooper()).idle();
        long down = SystemClock.uptimeMillis();
        float width = view.getWidth() / 3f;
        float height = view.getHeight() / 3f;
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action,
                    width * (cell % 3 + 0.5f), height * (cell / 3 + 0.5f), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in and turns the lock on (the safety page's switch opens the set-up screen; the pattern,
     * drawn twice), then opens the main screen on the assets tab, which the lock guards.
     */
    private ActivityController<MainActivity> mainWithTheLockOn(String account) {
        StandInSupport.signIn(account, "Gesture123");
        MmkvUtils.putBoolean("welcome_page_showed", true);
        StandInSupport.open(AccountSafetyActivity.class, null);
        SetGesturePwdActivity setUp = StandInSupport.open(SetGesturePwdActivity.class, null);
        LockPatternView setUpPattern = setUp.findViewById(R.id.lock_pattern_view);
        draw(setUpPattern, PATTERN);
        draw(setUpPattern, PATTERN);
        assertTrue(setUp.isFinishing());
        assertTrue(GesturePwdPrefs.isGestureEnabled(app));
        StandInSupport.closeScreens();

        ActivityController<MainActivity> main = StandInSupport.track(
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup());
        ((MainTabLayout) main.get().findViewById(R.id.tab_layout)).selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The app goes to the background; six minutes pass (past the lock's five), and it comes back: the lock. */
    private ActivityController<UnlockGesturePwdActivity> comeBackLocked(ActivityController<MainActivity> main) {
        main.pause().stop();
        assertFalse(((QuareNiaApplication) app).isUnlockSuccess());
        app.getSharedPreferences("sp4GesturePwd", Context.MODE_PRIVATE).edit()
                .putLong("leavedTime", System.currentTimeMillis() - 6 * 60 * 1000L).commit();
        main.start().resume();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockGesturePwdActivity.class.getName(), lock.getComponent().getClassName());
        ActivityController<UnlockGesturePwdActivity> unlock = StandInSupport.track(
                Robolectric.buildActivity(UnlockGesturePwdActivity.class, lock).setup());
        assertTrue(((QuareNiaApplication) app).isGestureActivityShowing());
        return unlock;
    }

    @Test
    public void theRightPatternUnlocksTheAppForTheSessionAndAWrongOneDoesNot() {
        QuareNiaApplication application = (QuareNiaApplication) app;
        ActivityController<MainActivity> main = mainWithTheLockOn("gesture" + System.nanoTime() + "@example.com");
        ActivityController<UnlockGesturePwdActivity> unlock = comeBackLocked(main);

        LockPatternView pattern = unlock.get().findViewById(R.id.lock_pattern_view);
        draw(pattern, 0, 3, 6, 7);
        assertFalse(unlock.get().isFinishing());
        assertFalse(application.isUnlockSuccess());
        assertEquals(unlock.get().getString(R.string.gesture_pwd_wrong, UnlockGesturePwdActivity.MAX_ATTEMPTS - 1),
                ((TextView) unlock.get().findViewById(R.id.tv_gesture_hint)).getText().toString());

        draw(pattern, PATTERN);
        assertTrue(unlock.get().isFinishing());
        assertTrue(application.isUnlockSuccess());
        unlock.pause().stop().destroy();
        assertFalse(application.isGestureActivityShowing());

        // Unlocked: another tab asks for no second unlock.
        ((MainTabLayout) main.get().findViewById(R.id.tab_layout)).selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fiveWrongPatternsSignOutInsteadOfOpeningTheApp() {
        ActivityController<UnlockGesturePwdActivity> unlock = comeBackLocked(
                mainWithTheLockOn("guess" + System.nanoTime() + "@example.com"));
        LockPatternView pattern = unlock.get().findViewById(R.id.lock_pattern_view);
        for (int i = 0; i < UnlockGesturePwdActivity.MAX_ATTEMPTS; i++) {
            draw(pattern, 0, 3, 6, 7);
        }
        assertTrue(unlock.get().isFinishing());
        assertFalse(UserSession.hasToken(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
