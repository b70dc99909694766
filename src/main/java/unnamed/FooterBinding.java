/*
 * Inflates or wraps the paged list's footer and finds its single spinner once. A layout without
 * the spinner fails at build time naming the missing id, and the root must be a FrameLayout since
 * bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;

/**
 * View binding of footer (the last row of a paged list): the spinner shown while the next page
 * loads.
 */
public final class FooterBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar loading;

    private FooterBinding(@NonNull FrameLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.loading = required(source, R.id.loading);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and added separately, so the returned view is the footer itself, as
        // the FrameLayout cast in bind needs.
        View root = inflater.inflate(R.layout.footer, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a wrong root type fails with ClassCastException
        // before the spinner is searched.
        return new FooterBinding((FrameLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        T view = source.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
