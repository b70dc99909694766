/*
 * Exposes integer resource identifiers for card view dimensions, with one of them assigned in the
 * static initializer.
 */
package unnamed;

public final class CardViewDimens {
    public static final int cardview_compat_inset_shadow;
    public static final int cardview_default_elevation = 2131165266;
    public static final int cardview_default_radius = 2131165267;

    static {
        cardview_compat_inset_shadow = 2131165265;
    }
}
