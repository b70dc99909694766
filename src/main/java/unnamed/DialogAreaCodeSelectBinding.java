/*
 * Binds the area-code dialog's layout. inflate creates the view and bind looks up each required
 * child by id, throwing a NullPointerException that names the first missing id. The result exposes
 * the children as final fields and the root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.widget.QuickLetterIndexBar;

/**
 * Binding for the dialog_area_code_select layout: the calling-code list with its search field and
 * letter index, under a header that holds the close button.
 */
public final class DialogAreaCodeSelectBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final QuickLetterIndexBar letterIndexBar;

    /**
     * Private, so instances come only from bind after every view was found.
     */
    private DialogAreaCodeSelectBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout header, @NonNull ImageView closeButton, @NonNull EditText searchInput, @NonNull RecyclerView recyclerView, @NonNull QuickLetterIndexBar letterIndexBar) {
        this.rootView = rootView;
        this.header = header;
        this.closeButton = closeButton;
        this.searchInput = searchInput;
        this.recyclerView = recyclerView;
        this.letterIndexBar = letterIndexBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAreaCodeSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView throws.
        View root = inflater.inflate(R.layout.dialog_area_code_select, parent, false);
        // The layout is inflated with the parent only for its layout params and is added here, so
        // the parent gets the root exactly once.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAreaCodeSelectBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first, so after a break id names the first missing view.
        missingId: {
            // The lookups run in the order header, close button, search field, list, index bar,
            // and only the first missing view is reported.
            id = R.id.header;
            ConstraintLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.letter_index_bar;
            QuickLetterIndexBar letterIndexBar = rootView.findViewById(id);
            if (letterIndexBar == null) {
                break missingId;
            }

            // The root must be a LinearLayout or the cast throws ClassCastException.
            return new DialogAreaCodeSelectBinding((LinearLayout) rootView, header, closeButton, searchInput, recyclerView, letterIndexBar);
        }

        // Reached only through a break, never after a successful return.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the "package:type/entry" form, so the message names the id
        // readably.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
