/*
 * Passes a value through IntChecks.validate, then returns it unchanged.
 */
package unnamed;

public final class IntValidator extends IntValidatorSupport {
    public static int requireNonZero(int value) {
        IntChecks.validate(value);
        return value;
    }
}
