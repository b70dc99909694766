/*
 * Types into CaptchaInputView's editable text and collects every code the completion listener
 * receives. The list shows both how many times the listener fired and with which value.
 */
package com.quarenia.trade.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The verification code boxes: the code goes to the listener when the sixth digit is typed, once,
 * and a seventh digit is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptchaInputViewTest {

    @Test
    public void sixthDigitCompletesTheCodeOnce() {
        CaptchaInputView view = new CaptchaInputView(RuntimeEnvironment.getApplication(), null);
        List<String> codes = new ArrayList<>();
        view.setOnInputCompleteListener(codes::add);

        // Five digits leave the code incomplete, so nothing is sent.
        view.getText().append("12345");
        assertEquals(0, codes.size());
        view.getText().append("6");
        assertEquals(List.of("123456"), codes);
        // The seventh digit is refused: the text stays at six characters and the listener isn't
        // called again.
        view.getText().append("7");
        assertEquals("123456", view.getText().toString());
        assertEquals(1, codes.size());

        // Deleting a digit and typing it again completes the code again.
        view.getText().delete(5, 6);
        view.getText().append("9");
        assertEquals(List.of("123456", "123459"), codes);
    }
}
