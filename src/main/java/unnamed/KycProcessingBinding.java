// View binding of R.layout.kyc_processing (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Binds a layout with a single required text view, title_text, under a ConstraintLayout root.
 */
public final class KycProcessingBinding {
    private final ConstraintLayout rootView;
    public final TextView titleText;

    private KycProcessingBinding(ConstraintLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams
     * until it is added somewhere.
     */
    public static KycProcessingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach; addView does it when attachToParent is true, which
     * needs a non-null parent or a NullPointerException follows.
     */
    public static KycProcessingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.kyc_processing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static KycProcessingBinding bind(View root) {
        TextView titleText = root.findViewById(R.id.title_text);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.title_text));
        }
        // Throws ClassCastException if the root view is not a ConstraintLayout.
        return new KycProcessingBinding((ConstraintLayout) root, titleText);
    }
}
