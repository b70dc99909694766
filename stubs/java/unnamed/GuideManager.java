package unnamed;

import androidx.fragment.app.Fragment;

/*
 * Stand-in for the newbie-guide library (an overlay that highlights views and shows tip layouts
 * page by page), which is not served here. It shows nothing: show() tells the listener the guide
 * was shown and, as nothing stays on screen, that it was dismissed.
 */
public class GuideManager {
    private GuideManager() {
    }

    public static GuideBuilder from(Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}
