package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the newbie-guide library (an overlay that highlights views and shows tip layouts
 * page by page), which is not served here. It shows nothing: show() tells the listener the guide
 * was shown and, as nothing stays on screen, that it was dismissed.
 */
public class GuideBuilder {
    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;
    private boolean autoDismiss;
    private GuideListener listener;

    GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The label tells one screen's guide from another's. */
    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** Show the guide even when its label was shown before. */
    public GuideBuilder setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder addListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addPage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public GuideController show() {
        GuideController controller = new GuideController(label, listener);
        if (listener != null) {
            listener.onShown(controller);
        }
        controller.dismiss();
        return controller;
    }
}
