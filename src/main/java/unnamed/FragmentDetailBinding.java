/*
 * Binds the views of R.layout.fragment_detail into typed final fields, either by inflating the
 * layout or by looking them up in an existing root. bind checks every required id in a fixed order
 * and throws on the first one missing, so a binding object exists only when the whole layout is
 * present. inflate always inflates unattached, attaches afterwards if asked, then defers to bind.
 * Four looked-up views, two dividers and two labels, are required but not kept as fields.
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
import com.quarenia.trade.widget.DigitalFontTextView;

public final class FragmentDetailBinding {
  /**
   * The inflated or passed-in root itself, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.container_view; several fields below are likewise bound to ids whose names
   * differ from the field names.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  /**
   * Bound to R.id.digital_font_text_view.
   */
  @NonNull
  public final DigitalFontTextView tvAmount;

  /**
   * Bound to R.id.fragment_detail_binding_tv_amount_label; tvTotal and tvTotalLabel also use
   * fragment_detail_binding_ ids.
   */
  @NonNull
  public final TextView tvAmountLabel;

  @NonNull
  public final TextView tvAmountUnit;

  @NonNull
  public final TextView tvAveragePrice;

  @NonNull
  public final TextView tvDate;

  /**
   * Bound to R.id.amount_text, not to an id named for the unit price.
   */
  @NonNull
  public final DigitalFontTextView tvUnitPrice;

  @NonNull
  public final TextView tvUnitPriceUnit;

  @NonNull
  public final DigitalFontTextView tvVol;

  @NonNull
  public final TextView tvVolLabel;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final DigitalFontTextView tvTotal;

  @NonNull
  public final TextView tvTotalLabel;

  /**
   * The parameter order must match the call in bind. Many neighbouring parameters share a type, so
   * a swap would still compile but wire the wrong views.
   */
  private FragmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider1, @NonNull View divider2,
      @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3,
      @NonNull DigitalFontTextView tvAmount, @NonNull TextView tvAmountLabel,
      @NonNull TextView tvAmountUnit, @NonNull TextView tvAveragePrice,
      @NonNull TextView tvAveragePriceLabel, @NonNull TextView tvDate,
      @NonNull DigitalFontTextView tvUnitPrice, @NonNull TextView tvUnitPriceLabel,
      @NonNull TextView tvUnitPriceUnit, @NonNull DigitalFontTextView tvVol,
      @NonNull TextView tvVolLabel, @NonNull TextView tvType,
      @NonNull DigitalFontTextView tvTotal, @NonNull TextView tvTotalLabel) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.tvAmount = tvAmount;
    this.tvAmountLabel = tvAmountLabel;
    this.tvAmountUnit = tvAmountUnit;
    this.tvAveragePrice = tvAveragePrice;
    this.tvDate = tvDate;
    this.tvUnitPrice = tvUnitPrice;
    this.tvUnitPriceUnit = tvUnitPriceUnit;
    this.tvVol = tvVol;
    this.tvVolLabel = tvVolLabel;
    this.tvType = tvType;
    this.tvTotal = tvTotal;
    this.tvTotalLabel = tvTotalLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into LayoutParams and
    // nothing is attached; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which is the view bind needs. attachToParent true then requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // Each step stores the id before its lookup, so breaking out of the labeled block leaves id
    // naming the first missing view. For example, if container_view is absent, no later id is
    // checked.
    int id;
    missingId: {
      id = R.id.container_view;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_icon1;
      ImageView ivIcon1 = (ImageView) rootView.findViewById(id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      ImageView ivIcon2 = (ImageView) rootView.findViewById(id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon3;
      ImageView ivIcon3 = (ImageView) rootView.findViewById(id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.digital_font_text_view;
      DigitalFontTextView tvAmount = (DigitalFontTextView) rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.fragment_detail_binding_tv_amount_label;
      TextView tvAmountLabel = (TextView) rootView.findViewById(id);
      if (tvAmountLabel == null) {
        break missingId;
      }

      id = R.id.tv_amount_unit;
      TextView tvAmountUnit = (TextView) rootView.findViewById(id);
      if (tvAmountUnit == null) {
        break missingId;
      }

      id = R.id.tv_average_price;
      TextView tvAveragePrice = (TextView) rootView.findViewById(id);
      if (tvAveragePrice == null) {
        break missingId;
      }

      id = R.id.tv_average_price_label;
      TextView tvAveragePriceLabel = (TextView) rootView.findViewById(id);
      if (tvAveragePriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.amount_text;
      DigitalFontTextView tvUnitPrice = (DigitalFontTextView) rootView.findViewById(id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      id = R.id.tv_unit_price_label;
      TextView tvUnitPriceLabel = (TextView) rootView.findViewById(id);
      if (tvUnitPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_unit_price_unit;
      TextView tvUnitPriceUnit = (TextView) rootView.findViewById(id);
      if (tvUnitPriceUnit == null) {
        break missingId;
      }

      id = R.id.tv_vol;
      DigitalFontTextView tvVol = (DigitalFontTextView) rootView.findViewById(id);
      if (tvVol == null) {
        break missingId;
      }

      id = R.id.tv_vol_label;
      TextView tvVolLabel = (TextView) rootView.findViewById(id);
      if (tvVolLabel == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = (TextView) rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.fragment_detail_binding_tv_total;
      DigitalFontTextView tvTotal = (DigitalFontTextView) rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.fragment_detail_binding_tv_total_label;
      TextView tvTotalLabel = (TextView) rootView.findViewById(id);
      if (tvTotalLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new FragmentDetailBinding((ConstraintLayout) rootView, contentLayout, divider1,
          divider2, ivIcon1, ivIcon2, ivIcon3, tvAmount, tvAmountLabel, tvAmountUnit,
          tvAveragePrice, tvAveragePriceLabel, tvDate, tvUnitPrice, tvUnitPriceLabel,
          tvUnitPriceUnit, tvVol, tvVolLabel, tvType, tvTotal, tvTotalLabel);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the
    // missing id exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
