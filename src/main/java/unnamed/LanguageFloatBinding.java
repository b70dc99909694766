/*
 * Finds and holds the views of the language_float layout so that code reaches them by field
 * instead of by id: a FrameLayout root, two LinearLayout containers, an ImageView, a drag handle
 * View, a RadioGroup and sixteen RadioButtons. inflate builds the view tree and passes it to bind,
 * which looks up each id in a fixed order. bind either returns a fully populated binding or throws
 * on the first id it cannot find. The binding keeps no state beyond these final references, so one
 * is made per inflated layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;

/**
 * Binding for the language_float layout (LanguageChangeService's overlay): the collapsed bubble,
 * and the panel with its drag handle and one radio button per language (option N is language
 * index N of LanguageUtils; the options keep the numeric ids the service checks them by).
 */
public final class LanguageFloatBinding {
    /**
     * Root of the inflated tree, kept private and given out through getRoot; typed FrameLayout
     * because bind casts the root to it.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Found under bubble_view; because findViewById is generic, a view of another class under that
     * id makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout bubbleView;
    /**
     * Found under bubble_button and must be an ImageView or a subclass, or the assignment in bind
     * fails with ClassCastException.
     */
    @NonNull
    public final ImageView bubbleButton;
    /**
     * Found under panel_view, the second LinearLayout container; it is looked up after the bubble
     * views, so a fault in those is reported first.
     */
    @NonNull
    public final LinearLayout panelView;
    /**
     * Declared as a plain View, so any view class under drag_handle is accepted and no cast
     * narrows it.
     */
    @NonNull
    public final View dragHandle;
    /**
     * Found under language_group; the sixteen options are looked up separately by their own ids,
     * not taken from this group's children.
     */
    @NonNull
    public final RadioGroup languageGroup;
    /**
     * The first of sixteen options, each in its own field rather than an array, so code that walks
     * every option must name each field. A seventeenth option would need a field, a constructor
     * parameter and a lookup in bind.
     */
    @NonNull
    public final RadioButton languageOption1;
    @NonNull
    public final RadioButton languageOption2;
    @NonNull
    public final RadioButton languageOption3;
    @NonNull
    public final RadioButton languageOption4;
    @NonNull
    public final RadioButton languageOption5;
    @NonNull
    public final RadioButton languageOption6;
    @NonNull
    public final RadioButton languageOption7;
    @NonNull
    public final RadioButton languageOption8;
    @NonNull
    public final RadioButton languageOption9;
    @NonNull
    public final RadioButton languageOption10;
    @NonNull
    public final RadioButton languageOption11;
    @NonNull
    public final RadioButton languageOption12;
    @NonNull
    public final RadioButton languageOption13;
    @NonNull
    public final RadioButton languageOption14;
    @NonNull
    public final RadioButton languageOption15;
    /**
     * Looked up last in bind, so it is reported only when every other view was found.
     */
    @NonNull
    public final RadioButton languageOption16;

    /**
     * Private so that only bind builds one. The argument order here must match the call in bind,
     * and every argument is non-null because bind never reaches that call with a view it could not
     * find.
     */
    private LanguageFloatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bubbleView, @NonNull ImageView bubbleButton, @NonNull LinearLayout panelView, @NonNull View dragHandle, @NonNull RadioGroup languageGroup, @NonNull RadioButton languageOption1, @NonNull RadioButton languageOption2, @NonNull RadioButton languageOption3, @NonNull RadioButton languageOption4, @NonNull RadioButton languageOption5, @NonNull RadioButton languageOption6, @NonNull RadioButton languageOption7, @NonNull RadioButton languageOption8, @NonNull RadioButton languageOption9, @NonNull RadioButton languageOption10, @NonNull RadioButton languageOption11, @NonNull RadioButton languageOption12, @NonNull RadioButton languageOption13, @NonNull RadioButton languageOption14, @NonNull RadioButton languageOption15, @NonNull RadioButton languageOption16) {
        this.rootView = rootView;
        this.bubbleView = bubbleView;
        this.bubbleButton = bubbleButton;
        this.panelView = panelView;
        this.dragHandle = dragHandle;
        this.languageGroup = languageGroup;
        this.languageOption1 = languageOption1;
        this.languageOption2 = languageOption2;
        this.languageOption3 = languageOption3;
        this.languageOption4 = languageOption4;
        this.languageOption5 = languageOption5;
        this.languageOption6 = languageOption6;
        this.languageOption7 = languageOption7;
        this.languageOption8 = languageOption8;
        this.languageOption9 = languageOption9;
        this.languageOption10 = languageOption10;
        this.languageOption11 = languageOption11;
        this.languageOption12 = languageOption12;
        this.languageOption13 = languageOption13;
        this.languageOption14 = languageOption14;
        this.languageOption15 = languageOption15;
        this.languageOption16 = languageOption16;
    }

    /**
     * Returns the FrameLayout bind was given; this is the view to attach when inflate was called
     * without attaching.
     */
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams until a
     * container adds the root.
     */
    @NonNull
    public static LanguageFloatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent lets the inflater build LayoutParams for the root, while the false flag
     * keeps inflation from attaching it.
     */
    @NonNull
    public static LanguageFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.language_float, parent, false);
        // Attachment is done here instead of by the inflater; attachToParent true with a null
        // parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view is required; the first one missing is reported by its resource name.
     */
    @NonNull
    public static LanguageFloatBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // could not be found.
        int id;
        // A break jumps past the block to the throw below. The return inside the block is reached
        // only when all twenty-one lookups succeed.
        missingId: {
            id = R.id.bubble_view;
            LinearLayout bubbleView = rootView.findViewById(id);
            if (bubbleView == null) {
                break missingId;
            }
            id = R.id.bubble_button;
            ImageView bubbleButton = rootView.findViewById(id);
            if (bubbleButton == null) {
                break missingId;
            }
            id = R.id.panel_view;
            LinearLayout panelView = rootView.findViewById(id);
            if (panelView == null) {
                break missingId;
            }
            id = R.id.drag_handle;
            View dragHandle = rootView.findViewById(id);
            if (dragHandle == null) {
                break missingId;
            }
            id = R.id.language_group;
            RadioGroup languageGroup = rootView.findViewById(id);
            if (languageGroup == null) {
                break missingId;
            }
            // The options are tried from 1 to 16. If only language_option7 is absent, options 1 to
            // 6 are found, id is R.id.language_option7 at the break, and 8 to 16 are never tried.
            id = R.id.language_option1;
            RadioButton languageOption1 = rootView.findViewById(id);
            if (languageOption1 == null) {
                break missingId;
            }
            id = R.id.language_option2;
            RadioButton languageOption2 = rootView.findViewById(id);
            if (languageOption2 == null) {
                break missingId;
            }
            id = R.id.language_option3;
            RadioButton languageOption3 = rootView.findViewById(id);
            if (languageOption3 == null) {
                break missingId;
            }
            id = R.id.language_option4;
            RadioButton languageOption4 = rootView.findViewById(id);
            if (languageOption4 == null) {
                break missingId;
            }
            id = R.id.language_option5;
            RadioButton languageOption5 = rootView.findViewById(id);
            if (languageOption5 == null) {
                break missingId;
            }
            id = R.id.language_option6;
            RadioButton languageOption6 = rootView.findViewById(id);
            if (languageOption6 == null) {
                break missingId;
            }
            id = R.id.language_option7;
            RadioButton languageOption7 = rootView.findViewById(id);
            if (languageOption7 == null) {
                break missingId;
            }
            id = R.id.language_option8;
            RadioButton languageOption8 = rootView.findViewById(id);
            if (languageOption8 == null) {
                break missingId;
            }
            id = R.id.language_option9;
            RadioButton languageOption9 = rootView.findViewById(id);
            if (languageOption9 == null) {
                break missingId;
            }
            id = R.id.language_option10;
            RadioButton languageOption10 = rootView.findViewById(id);
            if (languageOption10 == null) {
                break missingId;
            }
            id = R.id.language_option11;
            RadioButton languageOption11 = rootView.findViewById(id);
            if (languageOption11 == null) {
                break missingId;
            }
            id = R.id.language_option12;
            RadioButton languageOption12 = rootView.findViewById(id);
            if (languageOption12 == null) {
                break missingId;
            }
            id = R.id.language_option13;
            RadioButton languageOption13 = rootView.findViewById(id);
            if (languageOption13 == null) {
                break missingId;
            }
            id = R.id.language_option14;
            RadioButton languageOption14 = rootView.findViewById(id);
            if (languageOption14 == null) {
                break missingId;
            }
            id = R.id.language_option15;
            RadioButton languageOption15 = rootView.findViewById(id);
            if (languageOption15 == null) {
                break missingId;
            }
            id = R.id.language_option16;
            RadioButton languageOption16 = rootView.findViewById(id);
            if (languageOption16 == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a FrameLayout.
            return new LanguageFloatBinding((FrameLayout) rootView, bubbleView, bubbleButton, panelView, dragHandle, languageGroup, languageOption1, languageOption2, languageOption3, languageOption4, languageOption5, languageOption6, languageOption7, languageOption8, languageOption9, languageOption10, languageOption11, languageOption12, languageOption13, languageOption14, languageOption15, languageOption16);
        }
        // Reached only through a break; getResourceName returns the full package:type/entry name
        // of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
