package unnamed;

import androidx.appcompat.app.AppCompatDelegate;

import com.quarenia.trade.utils.MmkvUtils;

/**
 * The app's own night mode switch: the choice is kept under "nightMode" in MMKV (the account
 * screen writes it) and applied through AppCompatDelegate.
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
        return MmkvUtils.getBoolean2("nightMode", false);
    }

    public static void setNightMode(boolean nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
