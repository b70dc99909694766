/*
 * Exposes IntRangeSupport's static integer and range helpers as public static methods on a final
 * class; each method forwards its arguments unchanged and returns the delegate's result.
 */
package unnamed;

public final class IntOps extends IntRangeSupport {
    public static int safeAdd(int a, int b) {
        return IntRangeSupport.safeAdd(a, b);
    }

    public static int safeSubtract(int a, int b) {
        return IntRangeSupport.safeSubtract(a, b);
    }

    public static int clamp(int value, int min, int max) {
        return IntRangeSupport.clamp(value, min, max);
    }

    public static IntStepRange rangeOf(int start, int end) {
        return IntRangeSupport.rangeOf(start, end);
    }

    /**
     * The offset is passed through as given; any bounds handling rests in IntRangeSupport.
     */
    public static IntStepRange shiftRange(IntStepRange range, int offset) {
        return IntRangeSupport.shiftRange(range, offset);
    }

    public static IntSpan spanOf(int start, int end) {
        return IntRangeSupport.spanOf(start, end);
    }
}
