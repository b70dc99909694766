/*
 * Sets up every pop-up the same way before the subclass's constructor body runs: content from
 * createContentView, focus, dismissal on an outside touch, and a transparent background.
 * createContentView is called from this constructor. Fields the subclass sets in their
 * declarations or in its own constructor are therefore still unset while it runs, and only the
 * context passed in can be relied on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The pop-ups' base: the constructor makes the content view through createContentView (so the
 * subclass's ButterKnife fields are bound before its own constructor body runs), and the pop-up
 * is focusable and closes on an outside touch or Back.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        setContentView(createContentView(context));
        // Focusable so that Back reaches the pop-up and closes it, and so that inputs inside it
        // can take the keyboard.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is what lets an outside touch dismiss the pop-up on older platforms.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Fills the pop-up's window background with the colour (outside touches still dismiss it).
     */
    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * Inflates the pop-up's layout and binds its views.
     */
    protected abstract View createContentView(Context context);
}
