/*
 * Binds R.layout.refresh_list, whose root is a FrameLayout, to its SwipeRefreshLayout, its
 * SimpleLoadMoreRecyclerView and the TextView under refresh_empty. inflate inflates unattached,
 * attaches on request and calls bind. bind checks the three ids in order and throws on the first
 * missing one.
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

public final class RefreshListBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleLoadMoreRecyclerView recyclerView;

  @NonNull
  public final TextView refreshEmpty;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * The parameters put refreshLayout before refreshEmpty, the reverse of the field order; bind
   * passes them in this order.
   */
  private RefreshListBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleLoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView refreshEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshEmpty = refreshEmpty;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the FrameLayout as the returned view; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup's id, so a break reports the first missing view. The root is
    // cast to FrameLayout only after all three views are found.
    missingId: {
      id = R.id.recycler_view;
      SimpleLoadMoreRecyclerView recyclerView = (SimpleLoadMoreRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_empty;
      TextView refreshEmpty = (TextView) rootView.findViewById(id);
      if (refreshEmpty == null) {
        break missingId;
      }

      return new RefreshListBinding((FrameLayout) rootView, recyclerView, refreshLayout,
          refreshEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
