/*
 * Checks ValidateUtil's rules for a withdrawal address's extra field at their limits. An XRP tag
 * is a digit string no greater than 4294967295, the largest unsigned 32-bit value. A memo takes
 * letters and digits only, and empty or null is refused.
 */
package com.quarenia.trade.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The add-address form's checks of a withdrawal address's extra field.
 */
public class ValidateUtilTest {

    @Test
    public void xrpTagIsAnUnsigned32BitNumber() {
        assertTrue(ValidateUtil.isValidXrpTag("0"));
        assertTrue(ValidateUtil.isValidXrpTag("4294967295"));
        assertFalse(ValidateUtil.isValidXrpTag("4294967296"));
        // An eleven-digit string is out of range as well as being too long.
        assertFalse(ValidateUtil.isValidXrpTag("12345678901"));
        // A sign or a letter makes the tag non-numeric.
        assertFalse(ValidateUtil.isValidXrpTag("-1"));
        assertFalse(ValidateUtil.isValidXrpTag("12a"));
        assertFalse(ValidateUtil.isValidXrpTag(""));
    }

    @Test
    public void memoTakesLettersAndDigitsOnly() {
        assertTrue(ValidateUtil.isValidMemo("Memo2024"));
        assertFalse(ValidateUtil.isValidMemo("memo 1"));
        assertFalse(ValidateUtil.isValidMemo("memo-1"));
        assertFalse(ValidateUtil.isValidMemo(""));
        assertFalse(ValidateUtil.isValidMemo(null));
    }
}
