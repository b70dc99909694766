/*
 * Wraps the views of the search_list layout and exposes a search input, a container, a list and
 * two text views as fields. inflate creates the layout and passes its root to bind. bind looks up
 * eight child views by id in a fixed order and throws on the first one absent, naming its
 * resource. The root must be a LinearLayout, since bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.edittext.ClearEditText;

public final class SearchListBinding {
  private final LinearLayout rootView;

  public final ClearEditText searchInput;

  public final LinearLayout container;

  public final RecyclerView recyclerView;

  public final TextView titleView;

  public final TextView summaryView;

  private SearchListBinding(LinearLayout rootView, View view,
      ClearEditText searchInput, ImageView imageView, LinearLayout container,
      RecyclerView recyclerView, TextView titleView,
      TextView summaryView, TextView footerView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.summaryView = summaryView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, so the returned root is the layout itself
    // rather than the parent; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchListBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the id of the view not found.
    // The header, image and footer views must also be present, although the binding keeps no field
    // for them.
    missingId: {
      id = R.id.header_empty_view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.search_input;
      ClearEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_list_binding_image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.summary_view;
      TextView summaryView = rootView.findViewById(id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.footer_view;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      return new SearchListBinding((LinearLayout) rootView, view, searchInput, imageView, container,
          recyclerView, titleView, summaryView, footerView);
    }
    // getResourceName gives the package:type/name form used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
