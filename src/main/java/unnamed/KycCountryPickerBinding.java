/*
 * Wraps one kyc_country_picker view tree: inflate creates it unattached and passes its root to
 * bind, which finds five required views in order. If all exist they go to the private constructor;
 * otherwise the labelled block is left by a break and the exception names the missing view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.widget.QuickLetterIndexBar;

/**
 * Binding for the kyc_country_picker layout: the KYC country list with its search field and letter
 * index, under a status-and-action header that holds the cancel button.
 */
public final class KycCountryPickerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clStatusAndAction;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final EditText searchEditText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final QuickLetterIndexBar letterIndexBar;

    /**
     * Only bind calls this, after all five lookups succeed.
     */
    private KycCountryPickerBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clStatusAndAction, @NonNull TextView cancelButton, @NonNull EditText searchEditText, @NonNull RecyclerView recyclerView, @NonNull QuickLetterIndexBar letterIndexBar) {
        this.rootView = rootView;
        this.clStatusAndAction = clStatusAndAction;
        this.cancelButton = cancelButton;
        this.searchEditText = searchEditText;
        this.recyclerView = recyclerView;
        this.letterIndexBar = letterIndexBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KycCountryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView throws.
        View root = inflater.inflate(R.layout.kyc_country_picker, parent, false);
        // inflate was told not to attach, so it returned the layout root rather than parent;
        // addView then does the attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KycCountryPickerBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block because the code after it reads the value.
        int id;
        // Each lookup assigns id first, so after a break id names the first missing view.
        missingId: {
            id = R.id.cl_status_and_action;
            // cl_status_and_action must be a ConstraintLayout for the assignment's cast.
            ConstraintLayout clStatusAndAction = rootView.findViewById(id);
            if (clStatusAndAction == null) {
                // A break skips the remaining lookups; only the first missing view is reported.
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.search_edit_text;
            EditText searchEditText = rootView.findViewById(id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.letter_index_bar;
            // The cast requires letter_index_bar to be a QuickLetterIndexBar or a subclass.
            QuickLetterIndexBar letterIndexBar = rootView.findViewById(id);
            if (letterIndexBar == null) {
                break missingId;
            }

            // The root must be a LinearLayout or the cast throws ClassCastException.
            return new KycCountryPickerBinding((LinearLayout) rootView, clStatusAndAction, cancelButton, searchEditText, recyclerView, letterIndexBar);
        }

        // Reached only through a break, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name from getResourceName, package and type
        // included.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
