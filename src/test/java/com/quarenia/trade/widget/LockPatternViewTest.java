/*
 * Feeds LockPatternView synthetic touch events on a laid-out 300 px square and captures the
 * pattern from onPatternDetected. It then checks that GestureUtils turns the pattern into a digit
 * string and back into the same cells. The stroke covers a cell passed over between two joined
 * cells, a revisited cell and a point between cells. The UP event is what delivers the pattern.
 */
package com.quarenia.trade.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quarenia.trade.utils.GestureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The gesture lock's result: the cells a stroke crosses, in order, each once, the cell between
 * two joined cells included, and stored as the digits GestureUtils reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockPatternViewTest {

    /**
     * Builds a single-pointer event stamped with the current time as both down and event time.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void strokeGivesItsCellsInOrderAndRoundTripsThroughGestureUtils() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        // 300 px square: cell centres at 50, 150 and 250.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        // A one-element array lets the anonymous listener hand the pattern back to the test.
        final List<LockPatternView.Cell>[] detected = new List[1];
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                detected[0] = pattern;
            }
        });

        // Down at (50, 50) joins the top-left cell, digit 0.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        // Straight to the top right: the top middle cell is passed over and joins.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250, 50));
        // Back over the first cell: it is already in, so it doesn't join again.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 50));
        // The centre cell, digit 4, joins here.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 150));
        // Between two cells (outside both inner areas) nothing joins.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 200));
        assertNull("the pattern is only given when the finger lifts", detected[0]);
        // The lift at (250, 250) joins the bottom-right cell, 8, and ends the stroke. The result
        // reads top-left 0, top-middle 1, top-right 2, centre 4, bottom-right 8.
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 250, 250));

        String key = GestureUtils.patternToString(detected[0]);
        assertEquals("01248", key);
        // stringToPattern must give back equal cells in the same order.
        assertEquals(detected[0], GestureUtils.stringToPattern(key));
    }
}
