/*
 * Checks SignSeekBar's mapping from thumb position to fraction on a bar measured and laid out at
 * 240 × 40 px. The listener copies every callback into three fields, so each step asserts on what
 * it last received. The value formatter turns the fraction into the sign text. One test runs a
 * drag, a setProgress and an out-of-range drag in order, so each assertion rests on the state the
 * previous step left.
 */
package com.quarenia.trade.modules.trade.component.customseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The order forms read the bar as a fraction of the available amount: a drag maps the thumb's
 * place on the track to 0..1 and is reported as from the user, while setProgress (the form
 * writing back a typed amount) is clamped and reported as not from the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignSeekBarTest {
    /**
     * These start at values no callback produces, and lastFromUser stays null, so a missing
     * callback shows up in the asserts.
     */
    private float lastFloat = -1;
    private int lastInt = -1;
    private Boolean lastFromUser;

    @Test
    public void dragAndSetProgressGiveTheFraction() {
        SignSeekBar bar = new SignSeekBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 240, 40);
        bar.setOnProgressChangedListener((seekBar, progress, progressFloat, fromUser) -> {
            lastInt = progress;
            lastFloat = progressFloat;
            lastFromUser = fromUser;
        });
        bar.setValueFormatListener(progress -> Math.round(progress * 100) + "%");

        // The track runs from 10 to 230 (a quarter of the height inset at each end).
        bar.dragTo(65);
        // (65 - 10) / 220 = 0.25, and the integer progress is that fraction times 100.
        assertEquals(0.25f, lastFloat, 0.0001f);
        assertEquals(25, lastInt);
        assertTrue(lastFromUser);
        // The formatter rounds 0.25 × 100 to 25 and appends %.
        assertEquals("25%", bar.getSignText());

        // 1.7 is past the top, so it is clamped to 1, which reports 100.
        bar.setProgress(1.7f);
        assertEquals(1f, lastFloat, 0f);
        assertEquals(100, lastInt);
        assertFalse(lastFromUser);

        // -30 lies left of the track's start at 10, so the fraction clamps at 0.
        bar.dragTo(-30);
        assertEquals(0f, bar.getProgressFloat(), 0f);
    }
}
