/*
 * Gives a 200×60 AutofitTextView a 40 px text size and measures and lays it out. It then checks
 * that a 29-character amount shrinks until Paint.measureText fits the width between the compound
 * paddings, and that "1.5" comes back to 40 px, within 0.01. Native graphics mode gives real font
 * metrics, so the measured widths are meaningful.
 */
package com.quarenia.trade.widget.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The order amounts' text: a long amount shrinks until it fits its width, and a short one gets
 * the size it was given back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutofitTextViewTest {

    @Test
    public void longTextShrinksToFitAndShortTextGetsItsSizeBack() {
        AutofitTextView view = new AutofitTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 60));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 60);

        view.setText("12345678901234567890.12345678");
        assertTrue(view.getTextSize() < 40f);
        // The compound paddings include any drawable's space, so this is the width the text can
        // really use: 200 px minus both sides.
        float available = 200 - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= available);

        view.setText("1.5");
        assertEquals(40f, view.getTextSize(), 0.01f);
    }
}
