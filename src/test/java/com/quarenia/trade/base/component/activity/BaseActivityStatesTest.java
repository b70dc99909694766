/*
 * Builds SmallExchangeSuccessActivity the same way as the screen test, then drives the page-state
 * calls that BaseActivity offers and its gesture-lock check. The state tests switch between
 * progress, error, content and empty, and read visibility from the screen layout and from the
 * panels that ProgressLayout adds next to it. The lock tests write the gesture password, the
 * enabled flag and a leave time into the sp4GesturePwd preferences. They then call
 * checkGestureLock and read which activity, if any, it started. The order matters: the prefs are
 * written first, and the unlock flag is cleared before the check.
 */
package com.quarenia.trade.base.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.QuareNiaApplication;
import com.quarenia.trade.modules.assets.spot.smallexchange.SmallExchangeSuccessActivity;
import com.quarenia.trade.utils.GesturePwdPrefs;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen's page states (its layout inside BaseActivity's ProgressLayout) and the gesture lock
 * that a screen asks for when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityStatesTest {

    /**
     * The unlock activity is compared by class name as a string, because the test never references
     * that class directly.
     */
    private static final String UNLOCK = "com.quarenia.trade.modules.account.safety.gesture.UnlockGesturePwdActivity";

    private SmallExchangeSuccessActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Intent intent = new Intent(app, SmallExchangeSuccessActivity.class)
                .putExtra("conversionValue", "12.5 USDT");
        activity = Robolectric.buildActivity(SmallExchangeSuccessActivity.class, intent).setup().get();
    }

    /**
     * The parent of the value text stands for the screen's own layout, the view that
     * ProgressLayout hides and shows.
     */
    private View screenLayout() {
        return (View) activity.findViewById(R.id.tv_exchange_value).getParent();
    }

    @Test
    public void anErrorBeforeAnyContentReplacesTheScreenWithTheRetryPanel() {
        // Progress comes first so that the error arrives before any content has been shown, which
        // is the case where the retry panel takes the whole screen.
        activity.showProgress();
        activity.showError();
        assertTrue(activity.findViewById(R.id.refresh_button).isShown());

        // Content hides the retry button again and brings back the screen layout; both checks are
        // needed, because hiding one does not prove the other is shown.
        activity.showContent();
        assertFalse(activity.findViewById(R.id.refresh_button).isShown());
        assertEquals(View.VISIBLE, screenLayout().getVisibility());
    }

    @Test
    public void emptyShowsItsTextInPlaceOfTheScreen() {
        activity.showEmptyWithText("Nothing here");
        // The screen layout is GONE, not just covered, while the empty panel is shown.
        assertEquals(View.GONE, screenLayout().getVisibility());
        // The empty panel is found by its tag inside base_content, because it has no resource id.
        TextView empty = activity.findViewById(R.id.base_content).findViewWithTag("progressLayout.tag.empty");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing here", empty.getText().toString());
    }

    @Test
    public void theLockAsksOnceAfterALongAbsence() {
        Context context = activity;
        GesturePwdPrefs.saveGesturePwd(context, "0124");
        GesturePwdPrefs.setGestureEnabled(context, true);
        // leavedTime is set one hour (3,600,000 ms) in the past, so the absence counts as long;
        // commit() writes it at once, before the check reads it.
        context.getSharedPreferences("sp4GesturePwd", Context.MODE_PRIVATE).edit()
                .putLong("leavedTime", System.currentTimeMillis() - 60 * 60 * 1000L).commit();

        // The app went to the background, which ends the unlocked session.
        ((QuareNiaApplication) activity.getApplication()).setUnlockSuccess(false);
        activity.checkGestureLock();
        // The first check starts the unlock screen; the class name is read from the next started
        // intent.
        assertEquals(UNLOCK, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back from the unlock screen: the absence was answered.
        activity.checkGestureLock();
        // A second check right after finds nothing started: one absence leads to one prompt.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noLockWhenTheGesturePasswordIsOff() {
        Context context = activity;
        GesturePwdPrefs.saveGesturePwd(context, "0124");
        // The same password and the same hour-long absence as in the lock test, with only the
        // enabled flag turned off, so the flag alone decides.
        GesturePwdPrefs.setGestureEnabled(context, false);
        context.getSharedPreferences("sp4GesturePwd", Context.MODE_PRIVATE).edit()
                .putLong("leavedTime", System.currentTimeMillis() - 60 * 60 * 1000L).commit();

        activity.checkGestureLock();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
