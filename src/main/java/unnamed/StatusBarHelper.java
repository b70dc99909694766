/*
 * Three layout adjusters, each reading a bar height from UltimateBarX and writing it into the
 * view's padding, height or a margin. fitStatusBar adds to the current values, so calling it twice
 * on one view adds the height twice. The two margin methods assign the margin outright, so
 * repeating them changes nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;
import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

/**
 * Fits the views of a screen whose layout is drawn under a transparent status bar (set up with
 * the given UltimateBarX bar): the header that takes the bar's place grows by the bar's height,
 * and views below it are pushed down past the bar.
 */
public class StatusBarHelper {

    /**
     * The view takes the status bar height as extra top padding; a view of fixed height grows by
     * as much, so its own content keeps its room below the bar.
     */
    public static void fitStatusBar(Operator bar, Context context, View view) {
        int height = UltimateBarX.getStatusBarHeight();
        // The height is added to the current top padding: for example, 10px of padding and a 24px
        // bar give 34px, and a second call gives 58px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and are
        // left alone, and a wrapping view grows through the padding anyway.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
    }

    /** The view's top margin becomes the status bar height plus offset (px). */
    public static void fitStatusBarWithOffset(Operator bar, Context context, View view, int offset) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view whose layout params carry no margins is left unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = UltimateBarX.getStatusBarHeight() + offset;
            view.setLayoutParams(params);
        }
    }

    /** The view's bottom margin becomes the navigation bar height plus offset (px). */
    public static void fitNavigationBar(Operator bar, Context context, View view, int offset) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = UltimateBarX.getNavigationBarHeight() + offset;
            view.setLayoutParams(params);
        }
    }
}
