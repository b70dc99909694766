/*
 * Checks InputValidator's two rules at their edges. isNumeric takes only unsigned digit strings of
 * one to ten characters, refusing an eleventh digit, an empty string, a sign and a decimal point.
 * isWithinLengthLimit allows 200 characters and refuses 201. appResourcesLoad confirms first that
 * the app's resources resolve under Robolectric.
 */
package com.quarenia.trade.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quarenia.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputValidatorTest {

    @Test
    public void appResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("QuareNia", app.getString(R.string.app_name));
    }

    @Test
    public void numericAcceptsOneToTenDigitsOnly() {
        assertTrue(InputValidator.isNumeric("1234567890"));
        assertFalse(InputValidator.isNumeric("12345678901"));
        assertFalse(InputValidator.isNumeric(""));
        assertFalse(InputValidator.isNumeric("-1"));
        assertFalse(InputValidator.isNumeric("1.5"));
    }

    @Test
    public void lengthLimitIsTwoHundredInclusive() {
        // new char[200] yields 200 NUL characters, so only the length is under test, not the
        // content.
        assertTrue(InputValidator.isWithinLengthLimit(new String(new char[200])));
        assertFalse(InputValidator.isWithinLengthLimit(new String(new char[201])));
    }
}
