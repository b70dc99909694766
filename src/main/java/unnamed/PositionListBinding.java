/*
 * Binds the position list layout, which holds a load-more list, a swipe-refresh layout and an
 * empty-state text. inflate builds the layout unattached and optionally adds it to the parent,
 * then bind looks up the three children by ID. If any child is missing, bind throws
 * NullPointerException naming its resource ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.recyclerview.SimpleLoadMoreRecyclerView;

public final class PositionListBinding {
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final SimpleLoadMoreRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  private final FrameLayout rootView;

  private PositionListBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleLoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.emptyView = emptyView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root, which bind needs. A null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.position_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, and id keeps that view's ID for the exception.
    missingId: {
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

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new PositionListBinding((FrameLayout) rootView, recyclerView, refreshLayout,
          emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
