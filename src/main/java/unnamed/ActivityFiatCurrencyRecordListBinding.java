/*
 * Binds the fiat record list layout. Inflation and an existing root both go through bind, and the
 * constructor looks up the header, both buttons, the refresh layout, the list and the empty text
 * by id, throwing on the first one absent. Only lookups happen here: no listener, adapter or
 * visibility is set on any field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;

/**
 * View binding of activity_fiat_currency_record_list (FiatCurrencyRecordListActivity): the header
 * under the status bar with the back and filter buttons, the pull-to-refresh record list and the
 * empty tip shown in its place.
 */
public final class ActivityFiatCurrencyRecordListBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clStatusAndAction;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView filterButton;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyView;

    /**
     * Lookups follow field order, so when several ids are absent the exception names the first
     * one, cl_status_and_action before back_button and so on.
     */
    private ActivityFiatCurrencyRecordListBinding(@NonNull ConstraintLayout rootView, @NonNull View source) {
        this.rootView = rootView;
        this.clStatusAndAction = required(source, R.id.cl_status_and_action);
        this.backButton = required(source, R.id.back_button);
        this.filterButton = required(source, R.id.filter_button);
        this.refreshLayout = required(source, R.id.refresh_layout);
        this.recyclerView = required(source, R.id.recycler_view);
        this.emptyView = required(source, R.id.empty_view);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFiatCurrencyRecordListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFiatCurrencyRecordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is never attached during inflation; the parent only supplies layout params. The
        // explicit addView below adds the root when attachToParent is true and a parent exists.
        View root = inflater.inflate(R.layout.activity_fiat_currency_record_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFiatCurrencyRecordListBinding bind(@NonNull View rootView) {
        // The root must itself be a ConstraintLayout, otherwise the cast throws before the
        // constructor runs.
        return new ActivityFiatCurrencyRecordListBinding((ConstraintLayout) rootView, rootView);
    }

    /**
     * A missing view is a layout that does not match this binding: fail at once, naming the id.
     */
    private static <T extends View> T required(View source, int id) {
        // findViewById searches the root and its whole subtree and returns the first match in
        // depth-first order, so an id repeated deeper in the tree resolves to the first one found.
        T view = source.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + source.getResources().getResourceName(id));
        }
        return view;
    }
}
