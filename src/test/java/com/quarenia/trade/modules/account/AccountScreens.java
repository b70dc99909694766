/*
 * Base class for the account-screen Robolectric tests. Every subclass shares the standIn field.
 * JUnit runs rearmClicks before each test and tearDown after it, so no click debounce or signed-in
 * session carries over into the next test. The static helpers act on the UI the way a user would.
 * They then poll with StandInSupport.waitFor for up to 10 seconds, because the screens' responses
 * arrive asynchronously. tap and touch both call letDebouncesPass first, so repeated taps within
 * one test are not swallowed.
 */
package com.quarenia.trade.modules.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;
import unnamed.ClickFilter;

/**
 * What the account screens' tests share: the stand-in, clicks re-armed before and the screens
 * closed and the session cleared after each test; a user's tap, the screen a tap started, the last
 * toast.
 */
public abstract class AccountScreens {

    protected final ServerStandIn standIn = StandInSupport.standIn();

    @Before
    public void rearmClicks() {
        StandInSupport.rearmClicks();
        // Zero places the last recorded click far in the past. The first tap of a test therefore
        // never falls inside ClickFilter's window, even if an earlier test tapped moments before.
        ClickFilter.setLastClickTime(0);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
    }

    /**
     * A user's tap, once the app's click debounces have passed (ButterKnife's, ClickFilter's 600 ms,
     * AppUtils.isRepeatClick's 500 ms): its click.
     */
    public static void tap(View view) {
        letDebouncesPass();
        view.performClick();
    }

    /** A real tap in the middle of the view: a touch down and up, as a finger gives them. */
    public static void touch(View view) {
        letDebouncesPass();
        // A centre touch needs the view laid out. With a zero width, both events would land at 0,0
        // and might miss the view, so this waits up to 10 s for layout.
        assertTrue(StandInSupport.waitFor(() -> view.getWidth() > 0, 10000));
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down time and adds 50 ms to its event time, so the pair is a
        // short tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click callbacks the touch posted, before the caller
        // checks their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void letDebouncesPass() {
        // Posted work runs first, so any pending click handler finishes before the debounce
        // windows are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        StandInSupport.letClicksPass();
    }

    /** The screen that the screen started next (waiting for it), as its intent. */
    public static Intent nextStarted(Activity screen) {
        // The one-element array lets the polling lambda keep the intent it found, since a lambda
        // cannot assign a local. getNextStartedActivity removes the intent from Robolectric's
        // queue, so it must be kept rather than fetched a second time.
        Intent[] next = new Intent[1];
        assertTrue("no screen started by " + screen.getClass().getSimpleName(),
                StandInSupport.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10000));
        return next[0];
    }

    /** Waits for a toast that ends with the text (error and success toasts carry a mark in front). */
    public static boolean toastEndsWith(String text) {
        return StandInSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(text), 10000);
    }

    /** The text a screen's text view shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A six-digit code that is not the given one. */
    public static String wrong(String code) {
        // Any code starting with 0 gets "100000" and any other gets "000000", so the result
        // differs in its first digit. For example, "042917" gives "100000" and "512000" gives
        // "000000".
        return code.startsWith("0") ? "100000" : "000000";
    }
}
