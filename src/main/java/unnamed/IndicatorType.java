/*
 * Fixed set of three indicator types, with NONE meaning no indicator.
 */
package unnamed;

public enum IndicatorType {
    MA,
    BOLL,
    NONE
}
