/*
 * Static view helpers that keep no state. Two click binders pass every tap through
 * AppUtils.isRepeatClick and run the callback only when it returns false. The rest are small
 * conversions and setups: dp to px through DensityUtils, colour and drawable lookups through the
 * view's own context, a stroke on a shape background, drawable-to-bitmap rendering, over-scroll
 * removal and WebView settings. Each method acts only on the object it is given, so they can be
 * called in any order once that object exists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Small view helpers the screens share: click binding that drops repeated taps, dp sizes, and
 * colours and drawables read through a view's context.
 */
public class ResourceHelper {

    /**
     * Runs the action on a click; a tap within the repeat window of the last accepted one (see
     * AppUtils.isRepeatClick) is dropped.
     */
    public static void setClickListener(View view, Function0<Unit> action) {
        view.setOnClickListener(v -> {
            // isRepeatClick is given no view or listener, so nothing in this call tells it which
            // view was tapped.
            if (!AppUtils.isRepeatClick()) {
                action.invoke();
            }
        });
    }

    /**
     * Same filter as setClickListener, but for a View.OnClickListener, which receives the tapped
     * view unchanged.
     */
    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            if (!AppUtils.isRepeatClick()) {
                listener.onClick(v);
            }
        });
    }

    public static int dpToPx(int dp) {
        return DensityUtils.dp2px(dp);
    }

    /**
     * Outlines the view in the colour: a stroke of strokeWidth px on its shape background, which
     * is mutated first so other users of the drawable keep theirs (a background set afresh has no
     * stroke).
     */
    public static void applyTint(View view, int color, int strokeWidth) {
        // A null background, or any drawable that is not a GradientDrawable, fails the instanceof
        // test, so the view simply gets no stroke and no error is raised.
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setStroke(strokeWidth, color);
        }
    }

    public static int getColor(View view, int colorRes) {
        return ContextCompat.getColor(view.getContext(), colorRes);
    }

    public static Drawable getDrawable(View view, int drawableRes) {
        return ContextCompat.getDrawable(view.getContext(), drawableRes);
    }

    /**
     * The drawable's own bitmap, or the drawable drawn at its intrinsic size (1x1 when it has none).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables such as plain colours report -1 as intrinsic size, and Math.max lifts that to
        // 1 because createBitmap rejects a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set on the drawable object itself, so a drawable also shown elsewhere
        // keeps these bounds until its owner sets them again.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void disableOverScroll(RecyclerView recyclerView) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Readies a web view for the app's own pages: scripts and DOM storage on, and links opened in
     * the same view rather than in a browser.
     */
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
