package unnamed;

/**
 * Implementations turn a single float value into display text.
 */
public interface FloatFormatter {
    /**
     * Formats a number.
     * You can return the desired formatted number as a String
     *
     * @param value the value to format
     * @return the formatted number as a String
     */
    String format(float value);
}
