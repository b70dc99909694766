// View binding of R.layout.kyc_pass (the build has no view-binding generator).
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quarenia.trade.R;

/**
 * Keeps the root and the layout's four text views in public final fields set only through bind, so
 * callers can write texts into them without further lookups.
 */
public final class KycPassBinding {
    private final ConstraintLayout rootView;
    public final TextView nameText;
    public final TextView countryNameText;
    public final TextView idTypeText;
    public final TextView idNumberText;

    private KycPassBinding(ConstraintLayout rootView, TextView nameText, TextView countryNameText, TextView idTypeText, TextView idNumberText) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.countryNameText = countryNameText;
        this.idTypeText = idTypeText;
        this.idNumberText = idNumberText;
    }

    /**
     * Returns the ConstraintLayout the binding was built from; it is the view to attach when
     * inflate was called without attaching.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ attributes get no LayoutParams until some
     * container adds the root.
     */
    public static KycPassBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; addView does it when asked, and attachToParent true with a null
     * parent throws a NullPointerException.
     */
    public static KycPassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.kyc_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one throws naming its id. */
    public static KycPassBinding bind(View root) {
        // Checks run name, country name, id type, id number; the first absent view stops bind, so
        // only that one is named and no binding is returned.
        TextView nameText = root.findViewById(R.id.name_text);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.name_text));
        }
        TextView countryNameText = root.findViewById(R.id.country_name_text);
        if (countryNameText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.country_name_text));
        }
        TextView idTypeText = root.findViewById(R.id.id_type_text);
        if (idTypeText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.id_type_text));
        }
        TextView idNumberText = root.findViewById(R.id.id_number_text);
        if (idNumberText == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.id_number_text));
        }
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new KycPassBinding((ConstraintLayout) root, nameText, countryNameText, idTypeText, idNumberText);
    }
}
