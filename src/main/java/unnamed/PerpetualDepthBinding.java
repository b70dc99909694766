/*
 * Gives typed access to the views of the perpetual_depth layout. inflate builds the layout and
 * passes its root to bind. bind looks up each required id under that root in a fixed order and
 * creates the instance only if every lookup finds a view. If any id is absent, bind throws a
 * NullPointerException naming that id's resource, so a layout that drops or renames a view fails
 * when bound rather than later. The private constructor sets every field once, and all fields are
 * final.
 */
package unnamed;

import com.quarenia.trade.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class PerpetualDepthBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout; only getRoot returns it.
   */
  private final LinearLayout rootView;

  public final ImageView iconView;

  /**
   * The ten radio buttons come from ids radioButtonOne through radioButtonTen and are stored in
   * that order.
   */
  public final RadioButton radioButtonOne;

  public final RadioButton radioButtonTwo;

  public final RadioButton radioButtonThree;

  public final RadioButton radioButtonFour;

  public final RadioButton radioButtonFive;

  public final RadioButton radioButtonSix;

  public final RadioButton radioButtonSeven;

  public final RadioButton radioButtonEight;

  public final RadioButton radioButtonNine;

  public final RadioButton radioButtonTen;

  /**
   * groupFirst, groupSecond and groupThird hold the views with ids radioGroupPrimary,
   * radioGroupSecondary and radioGroupThird, in that order.
   */
  public final RadioGroup groupFirst;

  public final RadioGroup groupSecond;

  public final RadioGroup groupThird;

  /**
   * The labels map to layout ids by position, not by name: labelFirst is textAskAmount,
   * labelSecond is textAskPrice, labelThird is textBidAmount, labelFourth is textBidPrice,
   * labelFifth is textPrice and labelSixth is textVolume.
   */
  public final TextView labelFirst;

  public final TextView labelSecond;

  public final TextView labelThird;

  public final TextView labelFourth;

  public final TextView labelFifth;

  public final TextView labelSixth;

  /**
   * The parameters follow bind's lookup order. layoutOptions and labelSeventh (the textAmount
   * view) are accepted but not stored, so in bind they serve only as checks that those views
   * exist.
   */
  private PerpetualDepthBinding(LinearLayout rootView, ImageView iconView,
      LinearLayout layoutOptions, RadioButton radioButtonOne,
      RadioButton radioButtonTwo, RadioButton radioButtonThree,
      RadioButton radioButtonFour, RadioButton radioButtonFive,
      RadioButton radioButtonSix, RadioButton radioButtonSeven,
      RadioButton radioButtonEight, RadioButton radioButtonNine,
      RadioButton radioButtonTen, RadioGroup groupFirst,
      RadioGroup groupSecond, RadioGroup groupThird,
      TextView labelFirst, TextView labelSecond, TextView labelThird,
      TextView labelFourth, TextView labelFifth, TextView labelSeventh,
      TextView labelSixth) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.radioButtonOne = radioButtonOne;
    this.radioButtonTwo = radioButtonTwo;
    this.radioButtonThree = radioButtonThree;
    this.radioButtonFour = radioButtonFour;
    this.radioButtonFive = radioButtonFive;
    this.radioButtonSix = radioButtonSix;
    this.radioButtonSeven = radioButtonSeven;
    this.radioButtonEight = radioButtonEight;
    this.radioButtonNine = radioButtonNine;
    this.radioButtonTen = radioButtonTen;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.groupThird = groupThird;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.labelSixth = labelSixth;
  }

  /**
   * Returns the LinearLayout given to bind or created by inflate.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must contain all twenty-two ids below and must itself be a LinearLayout. A root of
   * another type passes every lookup and then fails the cast at the return with
   * ClassCastException.
   */
  public static PerpetualDepthBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it still holds the id that was not
      // found. For example, if radioButtonThree is absent, id equals R.id.radioButtonThree and no
      // later id is tried.
      id = R.id.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // layoutOptions is required to exist but is only handed to the constructor, which does not
      // keep it.
      id = R.id.layoutOptions;
      LinearLayout layoutOptions = rootView.findViewById(id);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.radioButtonOne;
      RadioButton radioButtonOne = rootView.findViewById(id);
      if (radioButtonOne == null) {
        break missingId;
      }

      id = R.id.radioButtonTwo;
      RadioButton radioButtonTwo = rootView.findViewById(id);
      if (radioButtonTwo == null) {
        break missingId;
      }

      id = R.id.radioButtonThree;
      RadioButton radioButtonThree = rootView.findViewById(id);
      if (radioButtonThree == null) {
        break missingId;
      }

      id = R.id.radioButtonFour;
      RadioButton radioButtonFour = rootView.findViewById(id);
      if (radioButtonFour == null) {
        break missingId;
      }

      id = R.id.radioButtonFive;
      RadioButton radioButtonFive = rootView.findViewById(id);
      if (radioButtonFive == null) {
        break missingId;
      }

      id = R.id.radioButtonSix;
      RadioButton radioButtonSix = rootView.findViewById(id);
      if (radioButtonSix == null) {
        break missingId;
      }

      id = R.id.radioButtonSeven;
      RadioButton radioButtonSeven = rootView.findViewById(id);
      if (radioButtonSeven == null) {
        break missingId;
      }

      id = R.id.radioButtonEight;
      RadioButton radioButtonEight = rootView.findViewById(id);
      if (radioButtonEight == null) {
        break missingId;
      }

      id = R.id.radioButtonNine;
      RadioButton radioButtonNine = rootView.findViewById(id);
      if (radioButtonNine == null) {
        break missingId;
      }

      id = R.id.radioButtonTen;
      RadioButton radioButtonTen = rootView.findViewById(id);
      if (radioButtonTen == null) {
        break missingId;
      }

      // Each group is looked up after all ten buttons. A missing group is reported only when every
      // button was found.
      id = R.id.radioGroupPrimary;
      RadioGroup groupFirst = rootView.findViewById(id);
      if (groupFirst == null) {
        break missingId;
      }

      id = R.id.radioGroupSecondary;
      RadioGroup groupSecond = rootView.findViewById(id);
      if (groupSecond == null) {
        break missingId;
      }

      id = R.id.radioGroupThird;
      RadioGroup groupThird = rootView.findViewById(id);
      if (groupThird == null) {
        break missingId;
      }

      id = R.id.textAskAmount;
      TextView labelFirst = rootView.findViewById(id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.textAskPrice;
      TextView labelSecond = rootView.findViewById(id);
      if (labelSecond == null) {
        break missingId;
      }

      id = R.id.textBidAmount;
      TextView labelThird = rootView.findViewById(id);
      if (labelThird == null) {
        break missingId;
      }

      id = R.id.textBidPrice;
      TextView labelFourth = rootView.findViewById(id);
      if (labelFourth == null) {
        break missingId;
      }

      id = R.id.textPrice;
      TextView labelFifth = rootView.findViewById(id);
      if (labelFifth == null) {
        break missingId;
      }

      // textAmount is checked before textVolume. The constructor's parameters keep this order, so
      // labelSeventh comes before labelSixth.
      id = R.id.textAmount;
      TextView labelSeventh = rootView.findViewById(id);
      if (labelSeventh == null) {
        break missingId;
      }

      id = R.id.textVolume;
      TextView labelSixth = rootView.findViewById(id);
      if (labelSixth == null) {
        break missingId;
      }

      // This line runs only when every lookup returned a view.
      return new PerpetualDepthBinding((LinearLayout) rootView, iconView, layoutOptions,
          radioButtonOne, radioButtonTwo, radioButtonThree, radioButtonFour, radioButtonFive,
          radioButtonSix, radioButtonSeven, radioButtonEight, radioButtonNine, radioButtonTen,
          groupFirst, groupSecond, groupThird, labelFirst, labelSecond, labelThird, labelFourth,
          labelFifth, labelSeventh, labelSixth);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws.
   */
  public static PerpetualDepthBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, and the root is then added to
    // parent separately. Passing parent still lets the inflater take layout params from it.
    View root = inflater.inflate(R.layout.perpetual_depth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the returned binding wraps a root that is already in the
    // tree when attachment was asked for.
    return bind(root);
  }
}
