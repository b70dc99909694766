/*
 * One static flag shared across the app; it starts false and has no synchronization.
 */
package unnamed;

/**
 * Set when the user picked another language; MainActivity checks it on resume, rebuilds its pages
 * and clears it.
 */
public class ChangeLanguageFlags {

    public static boolean languageChanged;
}
