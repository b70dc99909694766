// View binding of R.layout.kyc_failed (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Binding with one required view, reason_text, under a ConstraintLayout root; only bind creates
 * it.
 */
public final class KycFailedBinding {
    private final ConstraintLayout rootView;
    public final TextView reasonText;

    private KycFailedBinding(ConstraintLayout rootView, TextView reasonText) {
        this.rootView = rootView;
        this.reasonText = reasonText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static KycFailedBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching; the root gets no LayoutParams from its XML.
        return inflate(inflater, null, false);
    }

    public static KycFailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Kept unattached so inflate returns the layout root, which bind needs, instead of parent.
        View root = inflater.inflate(R.layout.kyc_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static KycFailedBinding bind(View root) {
        TextView reasonText = root.findViewById(R.id.reason_text);
        if (reasonText == null) {
            // Thrown when reason_text is absent, naming it by its full resource name.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.reason_text));
        }
        // A root of another class than ConstraintLayout throws ClassCastException here.
        return new KycFailedBinding((ConstraintLayout) root, reasonText);
    }
}
