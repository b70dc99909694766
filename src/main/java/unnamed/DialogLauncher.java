/*
 * Shows a dialog fragment under a tag built from its runtime class, after checking that the host
 * can still commit and that no fragment already holds that tag.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows dialog fragments under their class name as tag: a second show of the same class while one
 * is added is ignored, and a host whose state is already saved (or destroyed) shows nothing, since
 * a commit then would throw.
 */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    public static void show(DialogFragment dialog, FragmentManager fragmentManager) {
        if (dialog == null || fragmentManager == null || fragmentManager.isStateSaved()
                || fragmentManager.isDestroyed()) {
            return;
        }
        String tag = dialog.getClass().getName();
        // Any fragment with the tag counts, so a second instance of the same class is dropped
        // silently.
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        dialog.show(fragmentManager, tag);
    }
}
