/*
 * Inflates or wraps the confirm content layout and looks up its five required views once, so
 * callers reach them through final fields instead of repeated findViewById calls. inflate creates
 * the view tree and hands it to bind. bind checks every id before it builds the instance, so an
 * instance never holds a null view. getRoot returns the same view that was inflated or passed in.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;

/**
 * View binding for the layout dialog_confirm_content (the content of the perpetual close confirm
 * dialogs: market, position type, amount, value and the action button, which ConfirmDialogFragment
 * puts into its own dialog_confirm frame below the title), whose root must be a LinearLayout.
 */
public final class DialogConfirmBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView marketText;

  @NonNull
  public final TextView positionTypeText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final Button actionButton;

  /**
   * Private, so bind is the only way in; it stores the views without checking them and relies on
   * bind having checked each one.
   */
  private DialogConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView marketText,
      @NonNull TextView positionTypeText,
      @NonNull TextView amountText,
      @NonNull TextView valueText,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.marketText = marketText;
    this.positionTypeText = positionTypeText;
    this.amountText = amountText;
    this.valueText = valueText;
    this.actionButton = actionButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root, not parent, and bind searches
    // from that root; a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_confirm_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that failed, e.g.
    // R.id.position_type_text when only market_text was found.
    int id;
    // Every view is required; the first one missing is named in the error.
    missingId: {
      id = R.id.market_text;
      TextView marketText = (TextView) rootView.findViewById(id);
      if (marketText == null) {
        break missingId;
      }

      id = R.id.position_type_text;
      TextView positionTypeText = (TextView) rootView.findViewById(id);
      if (positionTypeText == null) {
        break missingId;
      }

      id = R.id.amount_text;
      TextView amountText = (TextView) rootView.findViewById(id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = (TextView) rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = (Button) rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // The root is cast only after all five views are found, so a root of the wrong type throws
      // ClassCastException only once every id is present.
      return new DialogConfirmBinding((LinearLayout) rootView, marketText, positionTypeText, amountText, valueText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
