/*
 * Holds four int constants named for card view style variants: base, default, dark and light.
 */
package unnamed;

public final class CardViewStyles {
    public static final int Base_CardView = 2131820567;

    public static final int CardView = 2131820780;

    public static final int CardView_Dark = 2131820781;

    public static final int CardView_Light = 2131820782;
}
