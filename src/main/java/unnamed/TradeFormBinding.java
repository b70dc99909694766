/*
 * Holds the views of the view_panel_dip_trade_form layout: inflate builds the tree, optionally
 * adds it to a parent, and passes it to bind, which looks up each required id in a fixed order and
 * either builds the binding or throws, naming the first absent id. The root LinearLayout and
 * seventeen children, among them amount and price inputs, a radio group with two buttons and a
 * SignSeekBar, are kept as fields. The two panels and five labels must exist for bind to succeed
 * but are not kept. Several fields are bound to ids whose names differ from the field names.
 */
package unnamed;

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

import com.quarenia.trade.R;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;
import com.quarenia.trade.widget.DigitalFontEditText;
import com.quarenia.trade.widget.DigitalFontTextView;

public final class TradeFormBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DigitalFontEditText amountEdit;

  @NonNull
  public final DigitalFontEditText priceEdit;

  @NonNull
  public final ImageView iconFirst;

  /**
   * Bound from R.id.iv_close, not from an id named after the field.
   */
  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioButton radioTwo;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final SignSeekBar seekBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final DigitalFontTextView digitalTextOne;

  @NonNull
  public final DigitalFontTextView digitalTextTwo;

  /**
   * Bound from R.id.high_price.
   */
  @NonNull
  public final TextView textOne;

  /**
   * Bound from R.id.margin_view.
   */
  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  /**
   * Bound from R.id.close_view.
   */
  @NonNull
  public final TextView textFour;

  /**
   * Takes the root plus all twenty-four looked-up views in bind's order but stores only the root
   * and the public fields; instances come only from bind or inflate.
   */
  private TradeFormBinding(@NonNull LinearLayout rootView, @NonNull DigitalFontEditText amountEdit,
      @NonNull DigitalFontEditText priceEdit, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird,
      @NonNull LinearLayout panelOne, @NonNull LinearLayout panelTwo,
      @NonNull RadioButton radioOne, @NonNull RadioButton radioTwo,
      @NonNull RadioGroup radioGroup, @NonNull SignSeekBar seekBar, @NonNull TextView labelOne,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull DigitalFontTextView digitalTextOne, @NonNull TextView labelTwo,
      @NonNull DigitalFontTextView digitalTextTwo, @NonNull TextView labelThree,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView labelFour,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView labelFive) {
    this.rootView = rootView;
    this.amountEdit = amountEdit;
    this.priceEdit = priceEdit;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioGroup = radioGroup;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.digitalTextOne = digitalTextOne;
    this.digitalTextTwo = digitalTextTwo;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload; callers that do not attach pass null and false.
   */
  @NonNull
  public static TradeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent supplies layout params while the
    // returned view is the layout's own root, as bind's cast requires; attaching happens through
    // the addView below.
    View root = inflater.inflate(R.layout.view_panel_dip_trade_form, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeFormBinding bind(@NonNull View rootView) {
    // Keeps the id of the latest lookup so the exception can name the view that was not found.
    int id;
    // Any failed lookup breaks out of this block to the throw: if amount_edit and price_edit are
    // found but icon_first is not, id is R.id.icon_first at exit.
    missingId: {
      id = R.id.amount_edit;
      DigitalFontEditText amountEdit = (DigitalFontEditText) rootView.findViewById(id);
      if (amountEdit == null) {
        break missingId;
      }

      id = R.id.price_edit;
      DigitalFontEditText priceEdit = (DigitalFontEditText) rootView.findViewById(id);
      if (priceEdit == null) {
        break missingId;
      }

      id = R.id.icon_first;
      ImageView iconFirst = (ImageView) rootView.findViewById(id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView iconSecond = (ImageView) rootView.findViewById(id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.icon_third;
      ImageView iconThird = (ImageView) rootView.findViewById(id);
      if (iconThird == null) {
        break missingId;
      }

      id = R.id.panel_one;
      LinearLayout panelOne = (LinearLayout) rootView.findViewById(id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.panel_two;
      LinearLayout panelTwo = (LinearLayout) rootView.findViewById(id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.radio_one;
      RadioButton radioOne = (RadioButton) rootView.findViewById(id);
      if (radioOne == null) {
        break missingId;
      }

      id = R.id.radio_two;
      RadioButton radioTwo = (RadioButton) rootView.findViewById(id);
      if (radioTwo == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SignSeekBar seekBar = (SignSeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = (TextView) rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.digital_text_one;
      DigitalFontTextView digitalTextOne = (DigitalFontTextView) rootView.findViewById(id);
      if (digitalTextOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = (TextView) rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.digital_text_two;
      DigitalFontTextView digitalTextTwo = (DigitalFontTextView) rootView.findViewById(id);
      if (digitalTextTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = (TextView) rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.high_price;
      TextView textOne = (TextView) rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.margin_view;
      TextView textTwo = (TextView) rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.label_four;
      TextView labelFour = (TextView) rootView.findViewById(id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = (TextView) rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.close_view;
      TextView textFour = (TextView) rootView.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.label_five;
      TextView labelFive = (TextView) rootView.findViewById(id);
      if (labelFive == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new TradeFormBinding((LinearLayout) rootView, amountEdit, priceEdit, iconFirst,
          iconSecond, iconThird, panelOne, panelTwo, radioOne, radioTwo, radioGroup, seekBar,
          labelOne, titleText, subtitleText, digitalTextOne, labelTwo, digitalTextTwo, labelThree,
          textOne, textTwo, labelFour, textThree, textFour, labelFive);
    }
    // Converts the numeric id to its package:type/entry resource name so the message identifies
    // the absent view by name, such as label_five.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
