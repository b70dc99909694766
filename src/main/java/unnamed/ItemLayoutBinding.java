/*
 * Gives typed access to the views of the item_layout resource so that callers do not repeat
 * lookups. inflate builds the view tree and passes its root to bind. bind looks up twenty child
 * IDs in a fixed order and either builds the binding or throws with the name of the first absent
 * ID. bind also accepts a view inflated elsewhere, but that root must be a LinearLayout because of
 * the cast at the end. The two layouts, the four plain views and labelNine must be present, but no
 * field keeps them.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Instances come only from bind, because the constructor is private. Each public field is final
 * and points into the one view tree that was bound.
 */
public final class ItemLayoutBinding {
  /**
   * Same object that was passed to bind, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  /**
   * Arguments arrive in the order bind looks them up. Adding or removing a view in the layout
   * means changing this signature and the call in bind together.
   */
  private ItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout layoutTwo,
      @NonNull View top, @NonNull View two, @NonNull View six, @NonNull View seven,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven,
      @NonNull TextView labelEight, @NonNull TextView labelNine) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated with attachToParent false and then added by hand. That way bind
   * receives the layout's own root, not the parent. When attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent still lets the inflater build layout params for the root from that parent,
    // even though nothing is attached here.
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only if every one of the twenty IDs resolves and the root is a LinearLayout.
   * findViewById infers its return type from the variable, so a view of the wrong type under an ID
   * fails with ClassCastException instead of a null.
   */
  @NonNull
  public static ItemLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null lookup leaves the labelled block with break, and id still holds the ID that failed.
    // The success path returns from inside the block, so the code after it runs only for a missing
    // view.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layout_two;
      ConstraintLayout layoutTwo = rootView.findViewById(id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.one;
      View one = rootView.findViewById(id);
      if (one == null) {
        break missingId;
      }

      id = R.id.two;
      View two = rootView.findViewById(id);
      if (two == null) {
        break missingId;
      }

      id = R.id.six;
      View six = rootView.findViewById(id);
      if (six == null) {
        break missingId;
      }

      id = R.id.seven;
      View seven = rootView.findViewById(id);
      if (seven == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      ImageView iconFour = rootView.findViewById(id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.icon_five;
      ImageView iconFive = rootView.findViewById(id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.label_four;
      TextView labelFour = rootView.findViewById(id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.label_five;
      TextView labelFive = rootView.findViewById(id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.label_six;
      TextView labelSix = rootView.findViewById(id);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.label_seven;
      TextView labelSeven = rootView.findViewById(id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.label_eight;
      TextView labelEight = rootView.findViewById(id);
      if (labelEight == null) {
        break missingId;
      }

      id = R.id.label_nine;
      TextView labelNine = rootView.findViewById(id);
      if (labelNine == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root of the wrong type therefore surfaces
      // as ClassCastException, not as the missing-view error.
      return new ItemLayoutBinding((LinearLayout) rootView, contentLayout, layoutTwo, one, two,
          six, seven, iconOne, iconTwo, iconThree, iconFour, iconFive, labelOne, labelTwo,
          labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. For
    // example, a missing icon_two gives a name ending in id/icon_two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
