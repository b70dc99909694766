/*
 * Binds the views of one layout to typed fields. inflate inflates R.layout.order_form without
 * attaching it, adds the root to the parent when asked, and passes the root to bind. bind looks up
 * every required child by id and either builds the binding or throws, naming the first id it
 * cannot find. The constructor receives all 24 found views but keeps only 16 of them as public
 * fields, plus the root. The other 8 are looked up only so that a layout lacking one of them fails
 * at binding time.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.widget.DigitalFontEditText;
import com.quarenia.trade.widget.DigitalFontTextView;

/**
 * All fields are final and set once in the private constructor, so a binding refers only to the
 * views under the one root it was built from.
 */
public final class OrderFormBinding {
  /**
   * Exposed through getRoot; bind casts the given root to LinearLayout, so the layout's root view
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final DigitalFontEditText amountInput;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final DigitalFontEditText priceInput;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final RadioGroup sideGroup;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final DigitalFontTextView totalInput;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final DigitalFontTextView feeInput;

  @NonNull
  public final TextView feeLabel;

  @NonNull
  public final TextView noteLabel;

  /**
   * viewFee, viewTotal, buyButton, sellButton, textView17, feeName, totalName and textView27 are
   * accepted but not stored, so they are reachable only by looking them up again under getRoot().
   */
  private OrderFormBinding(@NonNull LinearLayout rootView,
      @NonNull DigitalFontEditText amountInput, @NonNull DigitalFontEditText priceInput,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull LinearLayout viewFee, @NonNull LinearLayout viewTotal,
      @NonNull RadioButton buyButton, @NonNull RadioButton sellButton,
      @NonNull RadioGroup sideGroup, @NonNull TextView textView17, @NonNull TextView feeName,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel,
      @NonNull DigitalFontTextView totalInput, @NonNull TextView totalName,
      @NonNull TextView totalLabel, @NonNull DigitalFontTextView feeInput,
      @NonNull TextView feeLabel, @NonNull TextView noteLabel, @NonNull TextView statusLabel,
      @NonNull TextView hintLabel, @NonNull TextView footerLabel, @NonNull TextView textView27) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.amountInput = amountInput;
    this.footerLabel = footerLabel;
    this.hintLabel = hintLabel;
    this.priceInput = priceInput;
    this.secondLabel = secondLabel;
    this.secondIcon = secondIcon;
    this.sideGroup = sideGroup;
    this.statusLabel = statusLabel;
    this.thirdIcon = thirdIcon;
    this.totalInput = totalInput;
    this.totalLabel = totalLabel;
    this.feeInput = feeInput;
    this.feeLabel = feeLabel;
    this.noteLabel = noteLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can build layout params for the root; attaching
    // through addView instead keeps the returned view the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.order_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of the checks decides which view is reported when several are absent: if both
    // sideGroup and feeName are missing, the error names sideGroup, because it is checked first.
    missingId: {
      id = R.id.addFromOrderAmountInput;
      // findViewById searches the root and its descendants, and the result is cast to the
      // variable's type, so a view of another class under this id throws ClassCastException
      // instead of the missing-view error.
      DigitalFontEditText amountInput = rootView.findViewById(id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.addFromOrderPriceInput;
      DigitalFontEditText priceInput = rootView.findViewById(id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.thirdIcon;
      ImageView thirdIcon = rootView.findViewById(id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.viewFee;
      LinearLayout viewFee = rootView.findViewById(id);
      if (viewFee == null) {
        break missingId;
      }

      id = R.id.viewTotal;
      LinearLayout viewTotal = rootView.findViewById(id);
      if (viewTotal == null) {
        break missingId;
      }

      id = R.id.buyButton;
      RadioButton buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.sellButton;
      RadioButton sellButton = rootView.findViewById(id);
      if (sellButton == null) {
        break missingId;
      }

      id = R.id.sideGroup;
      RadioGroup sideGroup = rootView.findViewById(id);
      if (sideGroup == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.feeName;
      TextView feeName = rootView.findViewById(id);
      if (feeName == null) {
        break missingId;
      }

      id = R.id.addFromOrderFirstLabel;
      TextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.addFromOrderSecondLabel;
      TextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.addFromOrderTotalInput;
      DigitalFontTextView totalInput = rootView.findViewById(id);
      if (totalInput == null) {
        break missingId;
      }

      id = R.id.totalName;
      TextView totalName = rootView.findViewById(id);
      if (totalName == null) {
        break missingId;
      }

      id = R.id.addFromOrderTotalLabel;
      TextView totalLabel = rootView.findViewById(id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.addFromOrderFeeInput;
      DigitalFontTextView feeInput = rootView.findViewById(id);
      if (feeInput == null) {
        break missingId;
      }

      id = R.id.addFromOrderFeeLabel;
      TextView feeLabel = rootView.findViewById(id);
      if (feeLabel == null) {
        break missingId;
      }

      id = R.id.addFromOrderNoteLabel;
      TextView noteLabel = rootView.findViewById(id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.addFromOrderStatusLabel;
      TextView statusLabel = rootView.findViewById(id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.addFromOrderHintLabel;
      TextView hintLabel = rootView.findViewById(id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.footerLabel;
      TextView footerLabel = rootView.findViewById(id);
      if (footerLabel == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = rootView.findViewById(id);
      if (textView27 == null) {
        break missingId;
      }

      // Reached only when all 24 lookups found a view; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new OrderFormBinding((LinearLayout) rootView, amountInput, priceInput, firstIcon,
          secondIcon, thirdIcon, viewFee, viewTotal, buyButton, sellButton, sideGroup, textView17,
          feeName, firstLabel, secondLabel, totalInput, totalName, totalLabel, feeInput, feeLabel,
          noteLabel, statusLabel, hintLabel, footerLabel, textView27);
    }
    // getResourceName turns the int id into its readable package:type/entry name for the message,
    // and throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
