/*
 * Wraps the inflated adjust margin layout and holds a typed reference to each of its sixteen child
 * views plus the root. inflate creates the view tree and hands it to bind, which looks up every
 * required id in a fixed order. bind builds the binding only when all ids are found; otherwise it
 * throws, naming the first missing id. Callers keep the binding and reach views through its public
 * fields instead of calling findViewById again.
 */
package com.quarenia.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quarenia.trade.R;

/**
 * View binding for the layout dialog_fragment_perpetual_adjust_margin: the adjust margin dialog (add to
 * or reduce a position's margin, with the liquidation price it leads to).
 */
public final class DialogFragmentPerpetualAdjustMarginBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout, matching the cast done in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSide;

  @NonNull
  public final TextView tvMarket;

  @NonNull
  public final TextView tvLeverage;

  @NonNull
  public final TextView tvMarginMode;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final TextView tvMargin;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final ImageView ivClearAmount;

  @NonNull
  public final TextView tvCoin;

  /**
   * Declared as a TextView, so the layout's btn_max must be a TextView or a subclass; a view of
   * another type there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView btnMax;

  @NonNull
  public final TextView tvModeHint;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final EditText etLiqPrice;

  @NonNull
  public final ImageView ivClearLiqPrice;

  @NonNull
  public final Button btnConfirm;

  /**
   * Private, so instances come only from bind, after every view was checked for null.
   */
  private DialogFragmentPerpetualAdjustMarginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSide,
      @NonNull TextView tvMarket,
      @NonNull TextView tvLeverage,
      @NonNull TextView tvMarginMode,
      @NonNull ImageView btnClose,
      @NonNull RadioGroup rgMode,
      @NonNull TextView tvMargin,
      @NonNull EditText etAmount,
      @NonNull ImageView ivClearAmount,
      @NonNull TextView tvCoin,
      @NonNull TextView btnMax,
      @NonNull TextView tvModeHint,
      @NonNull TextView tvLimit,
      @NonNull EditText etLiqPrice,
      @NonNull ImageView ivClearLiqPrice,
      @NonNull Button btnConfirm) {
    this.rootView = rootView;
    this.tvSide = tvSide;
    this.tvMarket = tvMarket;
    this.tvLeverage = tvLeverage;
    this.tvMarginMode = tvMarginMode;
    this.btnClose = btnClose;
    this.rgMode = rgMode;
    this.tvMargin = tvMargin;
    this.etAmount = etAmount;
    this.ivClearAmount = ivClearAmount;
    this.tvCoin = tvCoin;
    this.btnMax = btnMax;
    this.tvModeHint = tvModeHint;
    this.tvLimit = tvLimit;
    this.etLiqPrice = etLiqPrice;
    this.ivClearLiqPrice = ivClearLiqPrice;
    this.btnConfirm = btnConfirm;
  }

  /**
   * The root is the top view of the layout, the one under which bind searched for every id.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPerpetualAdjustMarginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes in the XML have no container to apply
    // to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPerpetualAdjustMarginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the parent still
    // supplies layout params while bind receives the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_fragment_perpetual_adjust_margin, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and holds all sixteen ids; findViewById
   * searches the root and all its descendants, so the views may be nested at any depth.
   */
  @NonNull
  public static DialogFragmentPerpetualAdjustMarginBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it still names the view that was
    // missing.
    int id;
    // Every view is required; the first one missing is named in the error.
    missingId: {
      // The lookups run in this fixed order; if both tv_market and et_amount were missing, the
      // error would name only tv_market.
      id = R.id.tv_side;
      TextView tvSide = rootView.findViewById(id);
      if (tvSide == null) {
        break missingId;
      }

      id = R.id.tv_market;
      TextView tvMarket = rootView.findViewById(id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_leverage;
      TextView tvLeverage = rootView.findViewById(id);
      if (tvLeverage == null) {
        break missingId;
      }

      id = R.id.tv_margin_mode;
      TextView tvMarginMode = rootView.findViewById(id);
      if (tvMarginMode == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rg_mode;
      RadioGroup rgMode = rootView.findViewById(id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.tv_margin;
      TextView tvMargin = rootView.findViewById(id);
      if (tvMargin == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = rootView.findViewById(id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.iv_clear_amount;
      ImageView ivClearAmount = rootView.findViewById(id);
      if (ivClearAmount == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.btn_max;
      TextView btnMax = rootView.findViewById(id);
      if (btnMax == null) {
        break missingId;
      }

      id = R.id.tv_mode_hint;
      TextView tvModeHint = rootView.findViewById(id);
      if (tvModeHint == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView tvLimit = rootView.findViewById(id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.et_liq_price;
      EditText etLiqPrice = rootView.findViewById(id);
      if (etLiqPrice == null) {
        break missingId;
      }

      id = R.id.iv_clear_liq_price;
      ImageView ivClearLiqPrice = rootView.findViewById(id);
      if (ivClearLiqPrice == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogFragmentPerpetualAdjustMarginBinding((LinearLayout) rootView, tvSide, tvMarket, tvLeverage, tvMarginMode, btnClose, rgMode, tvMargin, etAmount, ivClearAmount, tvCoin, btnMax, tvModeHint, tvLimit, etLiqPrice, ivClearLiqPrice, btnConfirm);
    }
    // getResourceName gives the full package:type/entry name of the id, for example one ending in
    // id/tv_side.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
