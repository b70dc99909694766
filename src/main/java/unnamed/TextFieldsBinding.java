/*
 * Finds four TextViews by id in an inflated LinearLayout and holds them for callers. inflate
 * builds the tree from the text_fields layout, optionally attaches it, then calls bind. bind
 * checks the ids in order and throws, naming the first one absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quarenia.trade.R;

public final class TextFieldsBinding {
  private final LinearLayout rootView;

  public final TextView subtitleView;

  public final TextView titleView;

  public final TextView valueView;

  public final TextView statusView;

  private TextFieldsBinding(LinearLayout rootView, TextView subtitleView,
      TextView titleView, TextView valueView, TextView statusView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
    this.statusView = statusView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TextFieldsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The call returns the new root rather than the parent, because attaching is deferred to
    // addView below.
    View root = inflater.inflate(R.layout.text_fields, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextFieldsBinding bind(View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so on a break it names the missing view.
    missingId: {
      // The field is filled from the tv_cancel id, and a failure message reports that resource
      // name.
      id = R.id.tv_cancel;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new TextFieldsBinding((LinearLayout) rootView, subtitleView, titleView, valueView,
          statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
