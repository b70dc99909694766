package unnamed;

import android.net.Uri;

/**
 * Typed query parameters of a deep link, with the caller's default for a missing, blank or (for
 * numbers) malformed value.
 */
public class UrlParams {

    public static String getString(Uri uri, String key, String defaultValue) {
        String value = uri == null ? null : uri.getQueryParameter(key);
        return value == null || value.trim().isEmpty() ? defaultValue : value;
    }

    public static int getInt(Uri uri, String key, int defaultValue) {
        String value = getString(uri, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
