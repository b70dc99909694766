/*
 * Parses a string into an Integer in a given radix. It returns null instead of throwing for empty
 * text, a lone sign, a bad character or a value outside the int range.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

class StringToIntKt extends StringConversionsBase {
    public static Integer toIntOrNull(String receiver$0) {
        // checkNotNullParameter throws for a null receiver, so only non-null strings reach the
        // parsing.
        Intrinsics.checkNotNullParameter(receiver$0, "$this$toIntOrNull");
        return toIntOrNullWithRadix(receiver$0, 10);
    }

    public static final Integer toIntOrNullWithRadix(String receiver$0, int radix) {
        Intrinsics.checkNotNullParameter(receiver$0, "$this$toIntOrNull");
        RadixUtil.checkRadix(radix);
        int length = receiver$0.length();
        if (length == 0) {
            return null;
        }
        char first = receiver$0.charAt(0);
        boolean negative = false;
        // A first char below '0' can only be a sign
        int start = Intrinsics.compare(first, 48) < 0 ? 1 : 0;
        // -Integer.MAX_VALUE is the bound for positive results; a leading '-' widens it to
        // Integer.MIN_VALUE.
        int limit = -2147483647;
        if (start != 0) {
            if (length == 1) {
                return null;
            }
            if (first == '-') {
                limit = Integer.MIN_VALUE;
                negative = true;
            } else if (first != '+') {
                return null;
            }
            start = 1;
        }
        int i = start;
        // -59652323 is Integer.MIN_VALUE / 36 truncated. It is a bound before multiplying that
        // holds for any radix up to 36, and the first time the result passes it the bound is
        // tightened once to limit / radix.
        int limitForMaxRadix = -59652323;
        int limitBeforeMul = -59652323;
        int result = 0;
        // Accumulates negatively to cover Integer.MIN_VALUE
        while (i < length) {
            int digit = DigitUtil.digitOf(receiver$0.charAt(i), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                if (limitBeforeMul == limitForMaxRadix) {
                    limitBeforeMul = limit / radix;
                    if (result < limitBeforeMul) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            result *= radix;
            // For example, with "2147483648" the result after nine digits is -214748364. Times 10
            // that gives -2147483640, which is below limit + 8 = -2147483639, so the method
            // returns null.
            if (result < limit + digit) {
                return null;
            }
            result -= digit;
            i++;
        }
        if (negative) {
            return Integer.valueOf(result);
        }
        return Integer.valueOf(-result);
    }
}
