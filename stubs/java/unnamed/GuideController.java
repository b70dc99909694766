package unnamed;

/*
 * Stand-in for the newbie-guide library (an overlay that highlights views and shows tip layouts
 * page by page), which is not served here. It shows nothing: show() tells the listener the guide
 * was shown and, as nothing stays on screen, that it was dismissed.
 */
public class GuideController {
    private final String label;
    private final GuideListener listener;
    private boolean dismissed;

    GuideController(String label, GuideListener listener) {
        this.label = label;
        this.listener = listener;
    }

    public String getLabel() {
        return label;
    }

    /** Removes the guide; the listener hears of it once. */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (listener != null) {
            listener.onDismissed(this);
        }
    }
}
