/*
 * Wraps the inflated item_leverage layout: inflate builds the view tree and passes it to bind,
 * which finds the one required radio_button and returns a binding holding it together with the
 * root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;

/**
 * View binding for the layout item_leverage (one leverage choice of the perpetual leverage
 * dialog), whose root must be a FrameLayout.
 */
public final class LeverageItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  private LeverageItemBinding(@NonNull FrameLayout rootView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here. The inflater never attaches, and attachToParent true
   * needs a non-null parent for addView.
   */
  @NonNull
  public static LeverageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_leverage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeverageItemBinding bind(@NonNull View rootView) {
    int id = R.id.radio_button;
    // A view of another class under radio_button makes this cast throw ClassCastException before
    // the null check is reached.
    RadioButton radioButton = (RadioButton) rootView.findViewById(id);
    if (radioButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new LeverageItemBinding((FrameLayout) rootView, radioButton);
  }
}
