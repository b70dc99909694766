package unnamed;

/**
 * Helpers for using Java language boxing behavior to create objects
 * that shouldn't be memoized.
 */
public final class Boxes {

  /** Don't use a cached value. */
  @SuppressWarnings("BoxedPrimitiveConstructor")
  public static Object boxInt(int value) {
    // A constructor call, unlike autoboxing, never returns a shared cached instance, so two calls
    // with equal values give distinct objects.
    return new Integer(value);
  }

  /** Don't use a cached value. */
  @SuppressWarnings("BoxedPrimitiveConstructor")
  public static Object boxLong(long value) {
    // Same as boxInt: a fresh Long even for values autoboxing would cache.
    return new Long(value);
  }

  /** Don't use a cached value. */
  @SuppressWarnings("BoxedPrimitiveConstructor")
  public static Object boxBoolean(boolean value) {
    // Returns a new object rather than Boolean.TRUE or Boolean.FALSE.
    return new Boolean(value);
  }
}
