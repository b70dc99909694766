/*
 * Both methods take an int and do nothing with it.
 */
package unnamed;

public class NoOpInts {
  public static void ignoreValue(int value) {
    // Do nothing.
  }

  public static void ignoreOther(int value) {}
}
