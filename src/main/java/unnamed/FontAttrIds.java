/*
 * Groups a fixed set of integer identifiers, one for each font-related attribute name, as
 * compile-time constants.
 */
package unnamed;

/**
 * Declared final with only static constant fields, so it can't be subclassed.
 */
public final class FontAttrIds {
    public static final int alpha = 2130968620;
    public static final int font = 2130969018;
    public static final int fontProviderAuthority = 2130969020;
    public static final int fontProviderCerts = 2130969021;
    public static final int fontProviderFetchStrategy = 2130969022;
    public static final int fontProviderFetchTimeout = 2130969023;
    public static final int fontProviderPackage = 2130969024;
    public static final int fontProviderQuery = 2130969025;
    public static final int fontStyle = 2130969026;
    public static final int fontVariationSettings = 2130969027;
    public static final int fontWeight = 2130969028;
    public static final int ttcIndex = 2130969793;
}
