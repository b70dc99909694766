/*
 * Binds the list layout, a FrameLayout holding a load-more RecyclerView, a SwipeRefreshLayout and
 * an empty-state TextView. inflate builds the layout and hands its root to bind, which returns the
 * binding only if all three views are found and otherwise throws naming the first missing one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView;
import com.quarenia.trade.R;

public final class ListBinding {
    private final FrameLayout rootView;

    public final SimpleLoadMoreRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView emptyView;

    private ListBinding(FrameLayout rootView, SimpleLoadMoreRecyclerView recyclerView,
                        SwipeRefreshLayout refreshLayout, TextView emptyView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ListBinding inflate(LayoutInflater inflater,
                                      ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the new view instead of the parent; the view is added
        // to parent afterwards, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBinding bind(View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Lookups run in the order recycler_view, refresh_layout, empty_view; id holds the ID of
        // the view being sought, so a break reports it.
        missingId:
        {
            id = R.id.recycler_view;
            SimpleLoadMoreRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws ClassCastException.
            return new ListBinding((FrameLayout) rootView, recyclerView, refreshLayout, emptyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
