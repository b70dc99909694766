/*
 * An IndicatorSpec subtype that declares no members of its own.
 */
package unnamed;

public interface WilliamsRIndicatorSpec extends IndicatorSpec {
}
