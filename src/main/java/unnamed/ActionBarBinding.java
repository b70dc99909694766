/*
 * Checks that an inflated LinearLayout root holds the two required child views and wraps the
 * action_bar view in a nested TitleBarBinding. The inflate overloads build the view tree and pass
 * it to bind, which either returns the binding or throws, naming the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.appsflyer.R;

public final class ActionBarBinding {
  private final LinearLayout rootView;

  public final TitleBarBinding actionBar;

  private ActionBarBinding(LinearLayout rootView, TitleBarBinding actionBar,
      FragmentContainerView webView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActionBarBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  public static ActionBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root rather than the parent, and bind needs that
    // root; attaching happens by hand afterwards, and attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(2131492972, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionBarBinding bind(View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup sets id first, so a break leaves id pointing at the view that failed.
    missingId: {
      id = R.id.action_bar;
      View actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }
      TitleBarBinding actionBarBinding = TitleBarBinding.bind(actionBar);

      id = 2131296810;
      FragmentContainerView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActionBarBinding((LinearLayout) rootView, actionBarBinding, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
