/*
 * Finds a fixed set of views by id inside an inflated ConstraintLayout root and keeps typed
 * references to them. inflate creates the tree from the position_detail layout, optionally adds it
 * to a parent, and passes it to bind. bind checks each id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. After construction the binding only
 * exposes the root through getRoot and its public final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.contract.perpetual.widget.PositionBar;
import com.quarenia.trade.widget.DigitalFontTextView;
import com.quarenia.trade.widget.textview.UnderLineTextView;

public final class PositionDetailBinding {
  /**
   * Kept private and reached through getRoot; bind casts it, so a root that is not a
   * ConstraintLayout throws ClassCastException.
   */
  private final ConstraintLayout rootView;

  /**
   * Every public field is assigned once in the constructor from a lookup that bind has already
   * checked for null, so none is null on a binding bind returned.
   */
  public final View headerView;

  public final Group contentGroup;

  public final ImageView iconLeft;

  public final ImageView iconRight;

  public final ImageView iconTop;

  public final ImageView iconBottom;

  public final ImageView iconExtra;

  public final PositionBar positionBar;

  public final DigitalFontTextView priceView;

  public final TextView labelView;

  public final TextView symbolView;

  public final TextView sideView;

  public final TextView amountView;

  public final DigitalFontTextView pnlView;

  public final UnderLineTextView pnlLabelView;

  public final DigitalFontTextView leverageView;

  public final UnderLineTextView leverageLabelView;

  public final TextView marginView;

  public final DigitalFontTextView marginValueView;

  public final TextView entryView;

  public final DigitalFontTextView entryValueView;

  public final UnderLineTextView liquidationLabelView;

  public final DigitalFontTextView liquidationValueView;

  public final UnderLineTextView closeLabelView;

  public final TextView closeView;

  public final DigitalFontTextView feeView;

  public final DigitalFontTextView feeValueView;

  public final UnderLineTextView shareLabelView;

  public final TextView shareView;

  public final DigitalFontTextView extraValueView;

  public final UnderLineTextView extraLabelView;

  /**
   * Many parameters share a type, so the argument order in bind must match this list exactly;
   * swapping two TextView arguments would compile and silently bind the wrong views.
   */
  private PositionDetailBinding(ConstraintLayout rootView, View headerEmptyView,
      View headerView, TextView headerLabelView, Group contentGroup,
      ImageView iconLeft, ImageView iconRight, ImageView iconDividerView,
      ImageView iconTop, ImageView iconBottom, ImageView iconExtra,
      LinearLayout leftLayout, LinearLayout rightLayout,
      PositionBar positionBar, DigitalFontTextView priceView,
      TextView labelView, TextView symbolView,
      TextView sideView, TextView amountView,
      DigitalFontTextView pnlView, UnderLineTextView pnlLabelView,
      DigitalFontTextView leverageView, UnderLineTextView leverageLabelView,
      TextView marginView, DigitalFontTextView marginValueView,
      TextView entryView, DigitalFontTextView entryValueView,
      UnderLineTextView liquidationLabelView,
      DigitalFontTextView liquidationValueView,
      UnderLineTextView closeLabelView, TextView closeView,
      DigitalFontTextView feeView, DigitalFontTextView feeValueView,
      UnderLineTextView shareLabelView, TextView shareView,
      DigitalFontTextView extraValueView, UnderLineTextView extraLabelView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.contentGroup = contentGroup;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.iconTop = iconTop;
    this.iconBottom = iconBottom;
    this.iconExtra = iconExtra;
    this.positionBar = positionBar;
    this.priceView = priceView;
    this.labelView = labelView;
    this.symbolView = symbolView;
    this.sideView = sideView;
    this.amountView = amountView;
    this.pnlView = pnlView;
    this.pnlLabelView = pnlLabelView;
    this.leverageView = leverageView;
    this.leverageLabelView = leverageLabelView;
    this.marginView = marginView;
    this.marginValueView = marginValueView;
    this.entryView = entryView;
    this.entryValueView = entryValueView;
    this.liquidationLabelView = liquidationLabelView;
    this.liquidationValueView = liquidationValueView;
    this.closeLabelView = closeLabelView;
    this.closeView = closeView;
    this.feeView = feeView;
    this.feeValueView = feeValueView;
    this.shareLabelView = shareLabelView;
    this.shareView = shareView;
    this.extraValueView = extraValueView;
    this.extraLabelView = extraLabelView;
  }

  /**
   * Returns the same root that was passed to bind, not a copy and not the parent.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PositionDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give the root layout params
    // generated by that parent, and the call returns the inflated root itself, which bind
    // requires.
    View root = inflater.inflate(R.layout.position_detail, parent, false);
    // Attaching is done here by hand; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and its whole subtree, so the views may sit at any depth. Each
   * typed lookup casts its result, so a view of the wrong class under a right id throws
   * ClassCastException instead of the missing-view error.
   */
  public static PositionDetailBinding bind(View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The labeled block exits early on the first null; reaching its return means all 36 lookups
    // succeeded.
    missingId: {
      // Checked first, so if this id and any later one are both absent, the message names
      // header_empty_view.
      id = R.id.header_empty_view;
      View headerEmptyView = rootView.findViewById(id);
      if (headerEmptyView == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.header_label_view;
      TextView headerLabelView = rootView.findViewById(id);
      if (headerLabelView == null) {
        break missingId;
      }

      id = R.id.content_group;
      // The result is cast to the constraint-layout Group class.
      Group contentGroup = rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.icon_divider_view;
      ImageView iconDividerView = rootView.findViewById(id);
      if (iconDividerView == null) {
        break missingId;
      }

      id = R.id.icon_top;
      ImageView iconTop = rootView.findViewById(id);
      if (iconTop == null) {
        break missingId;
      }

      id = R.id.icon_bottom;
      ImageView iconBottom = rootView.findViewById(id);
      if (iconBottom == null) {
        break missingId;
      }

      id = R.id.icon_extra;
      ImageView iconExtra = rootView.findViewById(id);
      if (iconExtra == null) {
        break missingId;
      }

      id = R.id.left_layout;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.position_bar;
      // PositionBar is the declared type here; a view with this id of another class fails the
      // cast.
      PositionBar positionBar = rootView.findViewById(id);
      if (positionBar == null) {
        break missingId;
      }

      id = R.id.position_detail_binding_price_view;
      DigitalFontTextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.position_detail_binding_label_view;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.symbol_view;
      TextView symbolView = rootView.findViewById(id);
      if (symbolView == null) {
        break missingId;
      }

      id = R.id.side_view;
      TextView sideView = rootView.findViewById(id);
      if (sideView == null) {
        break missingId;
      }

      // The message on failure reports the resource name high_price, because the id, not the field
      // name, is what gets reported.
      id = R.id.high_price;
      TextView amountView = rootView.findViewById(id);
      if (amountView == null) {
        break missingId;
      }

      // For example, if both pnl_view and fee_view are missing, this lookup fails first and the
      // exception names pnl_view.
      id = R.id.pnl_view;
      DigitalFontTextView pnlView = rootView.findViewById(id);
      if (pnlView == null) {
        break missingId;
      }

      id = R.id.pnl_label_view;
      UnderLineTextView pnlLabelView = rootView.findViewById(id);
      if (pnlLabelView == null) {
        break missingId;
      }

      id = R.id.leverage_view;
      DigitalFontTextView leverageView = rootView.findViewById(id);
      if (leverageView == null) {
        break missingId;
      }

      id = R.id.leverage_label_view;
      UnderLineTextView leverageLabelView = rootView.findViewById(id);
      if (leverageLabelView == null) {
        break missingId;
      }

      id = R.id.margin_view;
      TextView marginView = rootView.findViewById(id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.margin_value_view;
      DigitalFontTextView marginValueView = rootView.findViewById(id);
      if (marginValueView == null) {
        break missingId;
      }

      id = R.id.entry_view;
      TextView entryView = rootView.findViewById(id);
      if (entryView == null) {
        break missingId;
      }

      id = R.id.entry_value_view;
      DigitalFontTextView entryValueView = rootView.findViewById(id);
      if (entryValueView == null) {
        break missingId;
      }

      id = R.id.liquidation_label_view;
      UnderLineTextView liquidationLabelView = rootView.findViewById(id);
      if (liquidationLabelView == null) {
        break missingId;
      }

      id = R.id.liquidation_value_view;
      DigitalFontTextView liquidationValueView = rootView.findViewById(id);
      if (liquidationValueView == null) {
        break missingId;
      }

      id = R.id.close_label_view;
      UnderLineTextView closeLabelView = rootView.findViewById(id);
      if (closeLabelView == null) {
        break missingId;
      }

      id = R.id.close_view;
      TextView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.fee_view;
      DigitalFontTextView feeView = rootView.findViewById(id);
      if (feeView == null) {
        break missingId;
      }

      id = R.id.fee_value_view;
      DigitalFontTextView feeValueView = rootView.findViewById(id);
      if (feeValueView == null) {
        break missingId;
      }

      id = R.id.share_label_view;
      UnderLineTextView shareLabelView = rootView.findViewById(id);
      if (shareLabelView == null) {
        break missingId;
      }

      id = R.id.share_view;
      TextView shareView = rootView.findViewById(id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.extra_value_view;
      DigitalFontTextView extraValueView = rootView.findViewById(id);
      if (extraValueView == null) {
        break missingId;
      }

      // This is the last check; once it passes, the constructor receives only non-null views.
      id = R.id.extra_label_view;
      UnderLineTextView extraLabelView = rootView.findViewById(id);
      if (extraLabelView == null) {
        break missingId;
      }

      return new PositionDetailBinding((ConstraintLayout) rootView, headerEmptyView, headerView, headerLabelView, contentGroup, iconLeft, iconRight, iconDividerView, iconTop, iconBottom, iconExtra, leftLayout, rightLayout, positionBar, priceView, labelView, symbolView, sideView, amountView, pnlView, pnlLabelView, leverageView, leverageLabelView, marginView, marginValueView, entryView, entryValueView, liquidationLabelView, liquidationValueView, closeLabelView, closeView, feeView, feeValueView, shareLabelView, shareView, extraValueView, extraLabelView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and it
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
