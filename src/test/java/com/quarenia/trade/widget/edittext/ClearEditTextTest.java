/*
 * Drives a ClearEditText that is laid out at 400×60 px with bare ACTION_UP events: one at x=10
 * over the text, and one at x=398 at the right edge, where the clear icon sits. A one-element
 * array counts the calls to the clear listener.
 */
package com.quarenia.trade.widget.edittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The clear button of the address and search fields: there only while the field has focus and
 * text; a tap on it empties the field and tells the listener, a tap elsewhere doesn't.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearEditTextTest {

    /**
     * Builds a lone ACTION_UP at y=10, inside the 60 px height, and gives it the same down time
     * and event time because no gesture comes before it.
     */
    private static MotionEvent up(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0);
    }

    @Test
    public void clearButtonEmptiesTheFocusedFieldAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ClearEditText editText = new ClearEditText(activity);
        root.addView(editText, new FrameLayout.LayoutParams(400, 60));
        activity.setContentView(root);
        // Measuring and laying out by hand gives the field its 400 px width at once, so an x of
        // 398 lands on the icon without waiting for a layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 60);
        // An array, because a lambda can only capture an effectively final local and so can't
        // change a plain int.
        int[] clears = {0};
        editText.setOnClearClickListener(() -> clears[0]++);

        editText.setText("0xabc");
        assertFalse("no button without focus", editText.isClearIconVisible());
        editText.requestFocus();
        assertTrue(editText.isClearIconVisible());

        // x=10 is at the left end of a 400 px field, far from the icon, so the text must stay.
        editText.onTouchEvent(up(10f));
        assertEquals("a tap on the text keeps it", "0xabc", editText.getText().toString());

        // x=398 is 2 px from the right edge, inside the clear icon.
        editText.onTouchEvent(up(398f));
        assertEquals("", editText.getText().toString());
        assertEquals(1, clears[0]);
        assertFalse("an empty field has no button", editText.isClearIconVisible());
    }
}
