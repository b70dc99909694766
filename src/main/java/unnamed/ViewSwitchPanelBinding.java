/*
 * Binds the switch panel layout: inflate creates the view tree, optionally adds it to a parent,
 * and passes the root to bind. bind looks up eleven required children in order and wraps the root
 * when all are present; the first missing child ends binding with a NullPointerException naming
 * its resource. Three switches, an image and two text views are kept as public fields. The four
 * container layouts and the text view with id switch_text_one are checked for presence only.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kyleduo.switchbutton.SwitchButton;

public final class ViewSwitchPanelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SwitchButton switchOne;

  @NonNull
  public final SwitchButton switchThree;

  @NonNull
  public final SwitchButton switchTwo;

  /**
   * Holds the view found under id switch_text_three.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView switchTextTwo;

  private ViewSwitchPanelBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout topLayout,
      @NonNull FrameLayout middleLayout, @NonNull FrameLayout bottomLayout,
      @NonNull FrameLayout switchLayout, @NonNull ImageView imageView,
      @NonNull SwitchButton switchOne, @NonNull SwitchButton switchThree,
      @NonNull SwitchButton switchTwo, @NonNull TextView switchTextOne,
      @NonNull TextView switchTextThree, @NonNull TextView switchTextTwo) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.switchOne = switchOne;
    this.switchThree = switchThree;
    this.switchTwo = switchTwo;
    this.titleText = switchTextThree;
    this.switchTextTwo = switchTextTwo;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached panel: there is no parent, so no layout parameters come from one and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root by hand means bind always gets the panel's own
    // root, never the parent.
    View root = inflater.inflate(R.layout.view_switch_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitchPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so with several ids missing only
    // the earliest one in this order is reported.
    missingId: {
      id = R.id.layout_top;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.layout_middle;
      FrameLayout middleLayout = rootView.findViewById(id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      FrameLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.switch_one;
      SwitchButton switchOne = rootView.findViewById(id);
      if (switchOne == null) {
        break missingId;
      }

      id = R.id.switch_three;
      SwitchButton switchThree = rootView.findViewById(id);
      if (switchThree == null) {
        break missingId;
      }

      id = R.id.switch_two;
      SwitchButton switchTwo = rootView.findViewById(id);
      if (switchTwo == null) {
        break missingId;
      }

      id = R.id.switch_text_one;
      TextView switchTextOne = rootView.findViewById(id);
      if (switchTextOne == null) {
        break missingId;
      }

      id = R.id.switch_text_three;
      TextView switchTextThree = rootView.findViewById(id);
      if (switchTextThree == null) {
        break missingId;
      }

      id = R.id.switch_text_two;
      TextView switchTextTwo = rootView.findViewById(id);
      if (switchTextTwo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewSwitchPanelBinding((LinearLayout) rootView, topLayout, middleLayout,
          bottomLayout, switchLayout, imageView, switchOne, switchThree, switchTwo, switchTextOne,
          switchTextThree, switchTextTwo);
    }
    // id was last set by the lookup that failed, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
