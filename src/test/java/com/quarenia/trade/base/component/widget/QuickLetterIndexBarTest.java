/*
 * Builds QuickLetterIndexBar with an exact size of 30 by 270 pixels and feeds it made-up touch
 * events at chosen heights. A listener records each letter the bar reports and counts the
 * releases. The index is the touch height divided by the height of one entry. The bar remembers
 * the last letter it reported until the finger lifts, so moves within one entry report nothing and
 * a new touch after a release reports again.
 */
package com.quarenia.trade.base.component.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index bar of the country and coin pickers: a finger on the bar selects the letter
 * under it, each letter once while the finger stays on it, and lifting it ends the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLetterIndexBarTest {

    /**
     * Every event uses x = 10, inside the 30-pixel width; only y and the action change between
     * calls, with the same time as both down time and event time.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10f, y, 0);
    }

    @Test
    public void touchSelectsTheLetterUnderTheFingerOnce() {
        // The bar paints in the app's colours 0x7f0600a0/0x7f0600a1, which the resources part
        // pins (GUIDE, conventions 4); without them the bar can't be built.
        try {
            RuntimeEnvironment.getApplication().getResources().getColor(0x7f0600a1, null);
        } catch (android.content.res.Resources.NotFoundException e) {
            // If that colour resource is missing, the test is skipped instead of failing.
            Assume.assumeNoException(e);
        }
        QuickLetterIndexBar bar = new QuickLetterIndexBar(RuntimeEnvironment.getApplication(), null);
        // 27 entries ('#' and A to Z) over 270 px: 10 px each.
        bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        // layout() fixes the bounds after measure(), so the bar's height is 270 when the touches
        // arrive.
        bar.layout(0, 0, 30, 270);
        List<String> selected = new ArrayList<>();
        int[] released = {0};
        bar.setOnTouchIndexListener(new QuickLetterIndexBar.OnTouchIndexListener() {
            @Override
            public void onLetterSelected(String letter) {
                selected.add(letter);
            }

            @Override
            public void onTouchReleased() {
                released[0]++;
            }
        });

        // y 5 → 5/10 = entry 0, '#'; y 15 → entry 1, 'A'; y 18 → entry 1 again, so nothing new; y
        // 35 → entry 3, 'C'.
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5f));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 15f));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 18f));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 35f));
        // y 900 gives entry 90, past the last entry 26, and selects nothing: the index is not
        // clamped to 'Z'.
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 900f));
        assertEquals(List.of("#", "A", "C"), selected);

        bar.onTouchEvent(event(MotionEvent.ACTION_UP, 35f));
        // Lifting the finger calls onTouchReleased exactly once.
        assertEquals(1, released[0]);
        // After a release the same letter is selected again.
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 35f));
        assertEquals(List.of("#", "A", "C", "C"), selected);
    }
}
