package unnamed;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the newbie-guide library (an overlay that highlights views and shows tip layouts
 * page by page), which is not served here. It shows nothing: show() tells the listener the guide
 * was shown and, as nothing stays on screen, that it was dismissed.
 */
public class GuidePage {
    private final List<Object> highlights = new ArrayList<>();
    private int layoutRes;
    private OnLayoutListener onLayoutListener;
    private boolean overlayCancelable;
    private int backgroundColor;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addViewHighlight(View view, HighlightShape.Type shape, int round, LayoutOptions options) {
        highlights.add(view);
        return this;
    }

    public GuidePage addRectHighlight(RectF rect, HighlightShape.Type shape, int round, LayoutOptions options) {
        highlights.add(rect);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
        return this;
    }

    /** Whether a touch anywhere on the overlay dismisses the page. */
    public GuidePage setOverlayCancelable(boolean overlayCancelable) {
        this.overlayCancelable = overlayCancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }
}
