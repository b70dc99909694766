/*
 * Binds the views of R.layout.panel_list into typed fields. inflate inflates unattached, attaches
 * if asked, and calls bind, which checks nineteen ids in order and throws on the first missing
 * one. Twelve of those views are kept as public fields. The help button, item1, item2, the three
 * item containers and tvParameterLabel must exist but are discarded after the check.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quarenia.trade.R;

public final class PanelListBinding {
  /**
   * Returned by getRoot; it is the same view bind was given or inflate produced.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Found under R.id.items_list; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAvailable;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvFrozen;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvParameter;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvUsdValue;

  /**
   * Receives all nineteen views in bind's lookup order. Many adjacent parameters share the
   * TextView or LinearLayout type, so reordering them here or at the call would still compile but
   * wire the wrong views.
   */
  private PanelListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnHelp,
      @NonNull ImageView ivIcon, @NonNull TextView item1, @NonNull TextView item2,
      @NonNull LinearLayout itemBottomContainer, @NonNull LinearLayout itemContainer,
      @NonNull LinearLayout itemTopContainer, @NonNull RecyclerView itemsList,
      @NonNull TextView tvAmount, @NonNull TextView tvAvailable, @NonNull TextView tvCurrency,
      @NonNull TextView tvFrozen, @NonNull TextView tvHigh, @NonNull TextView tvLow,
      @NonNull TextView tvParameter, @NonNull TextView tvParameterLabel,
      @NonNull TextView tvResult, @NonNull TextView tvTotalAmount,
      @NonNull TextView tvUsdValue) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.itemsList = itemsList;
    this.tvAmount = tvAmount;
    this.tvAvailable = tvAvailable;
    this.tvCurrency = tvCurrency;
    this.tvFrozen = tvFrozen;
    this.tvHigh = tvHigh;
    this.tvLow = tvLow;
    this.tvParameter = tvParameter;
    this.tvResult = tvResult;
    this.tvTotalAmount = tvTotalAmount;
    this.tvUsdValue = tvUsdValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent. With attachToParent true, parent must not be null,
   * because addView is called on it.
   */
  @NonNull
  public static PanelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the panel root, which bind casts; any attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.panel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup fails and the block is left, id names
    // that view. With btn_help absent, the error reports btn_help and nothing else is checked.
    int id;
    missingId: {
      id = R.id.btn_help;
      TextView btnHelp = (TextView) rootView.findViewById(id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = (TextView) rootView.findViewById(id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = (TextView) rootView.findViewById(id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item_bottom_container;
      LinearLayout itemBottomContainer = (LinearLayout) rootView.findViewById(id);
      if (itemBottomContainer == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = (LinearLayout) rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_top_container;
      LinearLayout itemTopContainer = (LinearLayout) rootView.findViewById(id);
      if (itemTopContainer == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = (RecyclerView) rootView.findViewById(id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = (TextView) rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_available;
      TextView tvAvailable = (TextView) rootView.findViewById(id);
      if (tvAvailable == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TextView tvCurrency = (TextView) rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_frozen;
      TextView tvFrozen = (TextView) rootView.findViewById(id);
      if (tvFrozen == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = (TextView) rootView.findViewById(id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_low;
      TextView tvLow = (TextView) rootView.findViewById(id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_parameter;
      TextView tvParameter = (TextView) rootView.findViewById(id);
      if (tvParameter == null) {
        break missingId;
      }

      id = R.id.tv_parameter_label;
      TextView tvParameterLabel = (TextView) rootView.findViewById(id);
      if (tvParameterLabel == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = (TextView) rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = (TextView) rootView.findViewById(id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_usd_value;
      TextView tvUsdValue = (TextView) rootView.findViewById(id);
      if (tvUsdValue == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new PanelListBinding((ConstraintLayout) rootView, btnHelp, ivIcon, item1, item2,
          itemBottomContainer, itemContainer, itemTopContainer, itemsList, tvAmount, tvAvailable,
          tvCurrency, tvFrozen, tvHigh, tvLow, tvParameter, tvParameterLabel, tvResult,
          tvTotalAmount, tvUsdValue);
    }
    // Resolves the numeric id to its resource name for the message; a NullPointerException is
    // thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
