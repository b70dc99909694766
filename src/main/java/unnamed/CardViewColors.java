/*
 * Holds four public int constants named for CardView background and shadow colors, for code that
 * refers to them by field.
 */
package unnamed;

/**
 * Contains colors used in CardView.
 */
public final class CardViewColors {

    public static final int cardview_dark_background = 0x7f060038;
    public static final int cardview_light_background = 0x7f060039;

    public static final int cardview_shadow_end_color = 0x7f06003a;
    public static final int cardview_shadow_start_color = 0x7f06003b;
}
