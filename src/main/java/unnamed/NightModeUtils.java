package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Switches the app between its day and night themes (the values-night resources).
 */
public class NightModeUtils {
    /**
     * Set by the screen that toggles the mode, so that the activities being recreated can tell a
     * switch from a plain restart.
     */
    public static boolean nightModeSwitched;

    public static void setNightMode(boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
