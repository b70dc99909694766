/*
 * Binds a ConstraintLayout row of R.layout.title_row. The one-argument inflate inflates it with no
 * parent, the three-argument one can add the root to a parent, and both end in bind, which
 * requires five child views by id. Only titleView is kept as a field. The arrow, content, subtitle
 * and line views are checked for presence and then dropped, so other code reaches them only
 * through getRoot().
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
import com.quarenia.trade.R;

public final class TitleRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  private TitleRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull TextView contentView, @NonNull TextView subTitleView, @NonNull TextView titleView,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater builds no layout params from the root's layout
    // attributes, and false keeps addView from being called on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand keeps root the row itself, which bind requires.
    View root = inflater.inflate(R.layout.title_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.contentView;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      TextView subTitleView = rootView.findViewById(id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // viewLine is looked up as a plain View, so a view of any type under that id passes the
      // check.
      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; a root of another type throws ClassCastException.
      return new TitleRowBinding((ConstraintLayout) rootView, arrowIcon, contentView, subTitleView,
          titleView, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
