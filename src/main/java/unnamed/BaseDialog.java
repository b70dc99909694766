/*
 * Builds an AppCompatDialog from a layout id and a set of overridable hooks, and adds callbacks
 * around show and dismiss. onCreate runs once: it reads the title, cancel and size rules from the
 * hooks, sets the content, and then calls the setup hooks in a fixed order. That order means
 * listeners are bound after the views exist and data fills them last. show forces creation before
 * onBeforeShow, and dismiss reports onDismissed only for a dialog that was on screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's dialogs' base: the layout from getLayoutId(), the window set up from the hooks
 * (full screen, animation, cancel rules, initWindow), then initViews, bindListeners and initData.
 * onBeforeShow runs each time before the dialog shows, onAfterShow right after, onDismissed once
 * it is gone.
 */
public abstract class BaseDialog extends AppCompatDialog {

    /**
     * The confirm and cancel buttons of a dialog, each handed the dialog.
     */
    public interface OnButtonClickListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; the window rejects feature
        // requests once content is set.
        if (!hasTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(getLayoutId());
        setCancelable(canCancel());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = getWindow();
        if (window != null) {
            // MATCH_PARENT in both directions replaces the theme's window size. Other dialogs keep
            // the theme's size unless initWindow changes it.
            if (isFullScreen()) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        setWindowAnimations(getAnimationStyle());
        // Runs after the content and animation are set, so a subclass can still change size,
        // gravity or background here, for example by calling initWindowBackground.
        initWindow();
        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void show() {
        // The views come from onCreate, which a first show would only run after onBeforeShow.
        create();
        // Runs on every show, including a re-show after dismiss, so it can refresh views that
        // onCreate built only once.
        onBeforeShow();
        super.show();
        onAfterShow();
    }

    @Override
    public void dismiss() {
        // Read before super.dismiss clears it. A second dismiss, or a dismiss of a dialog never
        // shown, therefore skips onDismissed.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            onDismissed();
        }
    }

    protected boolean hasTitle() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Back closes the dialog.
     */
    protected boolean canCancel() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * A window animation style; 0 keeps the theme's.
     */
    protected int getAnimationStyle() {
        return 0;
    }

    /**
     * Clears the window's own background and padding, so the layout's background (rounded
     * corners, a sheet edge) is what shows and can reach the screen's edges.
     */
    protected void initWindowBackground() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Sets the window's enter and exit animation style; 0 keeps the theme's.
     */
    protected void setWindowAnimations(int animationStyle) {
        Window window = getWindow();
        if (window != null && animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
    }

    /**
     * Adjusts the window (size, gravity) once the content is set.
     */
    protected void initWindow() {
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void onBeforeShow() {
    }

    protected void onAfterShow() {
    }

    protected void onDismissed() {
    }
}
