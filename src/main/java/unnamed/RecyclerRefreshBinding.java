/*
 * View binding for recycler_refresh_layout. bind looks up a load-more recycler view, a
 * swipe-refresh layout and an empty-state text in that order, and throws a NullPointerException
 * naming the first id that is missing. inflate creates the view detached and adds it to the parent
 * only when asked. The root must be a FrameLayout.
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

public final class RecyclerRefreshBinding {
    public final TextView emptyText;
    public final SimpleLoadMoreRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    private final FrameLayout rootView;

    private RecyclerRefreshBinding(FrameLayout frameLayout, SimpleLoadMoreRecyclerView simpleLoadMoreRecyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
        this.rootView = frameLayout;
        this.recyclerView = simpleLoadMoreRecyclerView;
        this.refreshLayout = swipeRefreshLayout;
        this.emptyText = textView;
    }

    public static RecyclerRefreshBinding bind(View view) {
        // i follows each lookup, so the exception reports the id that was not found.
        int i = R.id.recycler_view;
        SimpleLoadMoreRecyclerView simpleLoadMoreRecyclerView = (SimpleLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        if (simpleLoadMoreRecyclerView != null) {
            i = R.id.refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            if (swipeRefreshLayout != null) {
                i = R.id.text_empty;
                TextView textView = (TextView) view.findViewById(R.id.text_empty);
                if (textView != null) {
                    // The cast throws ClassCastException if the root view is not a FrameLayout.
                    return new RecyclerRefreshBinding((FrameLayout) view, simpleLoadMoreRecyclerView, swipeRefreshLayout, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static RecyclerRefreshBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // A null viewGroup is accepted here only when z is false, since addView is called on it
        // otherwise.
        View inflate = layoutInflater.inflate(R.layout.recycler_refresh_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
