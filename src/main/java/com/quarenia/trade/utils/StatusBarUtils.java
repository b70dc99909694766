/*
 * Sets up an activity window's status bar through window flags and the decor view's system UI
 * flags. setStatusBar reads the theme's statusBarColor, paints it through setStatusBarColor and,
 * when isLight judges the colour light, switches to dark icons with setLightStatusBar.
 * setStatusBarColor and setTransparentStatusBar both clear the translucent flag and ask the window
 * to draw the bar background, which the window needs before its status bar colour is used.
 */
package com.quarenia.trade.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a screen: its colour, a transparent bar that the content draws under, and
 * dark icons for light bars.
 */
public class StatusBarUtils {

    /**
     * The app's standard bar: the theme's status bar colour, with dark icons when that colour is
     * light.
     */
    public static void setStatusBar(Activity activity) {
        TypedValue value = new TypedValue();
        // Black is used when the theme has no statusBarColor attribute, and black is never light,
        // so the icons are left as they are.
        int color = Color.BLACK;
        if (activity.getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true)) {
            color = value.data;
        }
        setStatusBarColor(activity, color, 0);
        if (isLight(color)) {
            setLightStatusBar(activity);
        }
    }

    /**
     * alpha (0-255) darkens the colour by that much black on top, as a translucent overlay would.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * The content is laid out under a transparent bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The existing flags are ORed in rather than replaced, so dark icons set earlier by
        // setLightStatusBar stay on.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark icons and text, for a light bar.
     */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static boolean isLight(int color) {
        // Weighted luminance in the range 0 to 1: pure white gives 1.0 and pure black gives 0. A
        // fully transparent colour counts as dark whatever its channels are.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return Color.alpha(color) > 0 && luminance > 0.5;
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // keep is the share of each channel that is left: alpha 51 gives a keep of 0.8, so a red
        // channel of 200 becomes (int)(160 + 0.5) = 160. An alpha above 255 is capped, which gives
        // black, and the colour's own alpha is kept.
        float keep = 1 - Math.min(alpha, 255) / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }
}
