/*
 * Reads and applies the app's night mode choice. isNightMode only reads the stored flag.
 * setNightMode applies a mode to the screens and to the application's resources but never writes
 * the flag, so the caller stores it separately.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.MmkvUtils;

/**
 * The app's own night mode switch: the choice is kept under "nightMode" in MMKV (the account
 * screen writes it) and applied through AppCompatDelegate (the screens) and to the application's
 * resources (what code reads through the application's context).
 */
public final class NightModeHelper {

    /**
     * Set when the user has just toggled the mode, so the screens recreated by the switch can tell
     * a theme change from a fresh start.
     */
    public static boolean nightModeSwitched = false;

    private NightModeHelper() {
    }

    public static boolean isNightMode() {
        return MmkvUtils.getBoolean("nightMode", false);
    }

    public static void setNightMode(boolean nightMode) {
        // This sets the default for AppCompat activities only.
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        Resources resources = AppContextHolder.getResources();
        // The copy keeps the live configuration untouched until updateConfiguration applies the
        // whole change.
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Only the night bits are replaced and the other uiMode bits, such as the UI type, are
        // kept. For example, a normal-type day mode with nightMode true becomes normal type with
        // night yes.
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (nightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
