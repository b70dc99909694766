package unnamed;

/**
 * Converts values in both directions under the given options.
 */
public interface ValueCodec {

    void encodeTo(Object value, Options opt, Object target);

    Object decode(Object value, Options opt);

}
