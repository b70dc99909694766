/*
 * Holds direct references to the views of one inflated item_perpetual_position row, so code that
 * fills the row reaches them without further lookups. inflate creates the row and hands it to
 * bind; bind looks up each required view in a fixed order inside a labelled block. When all are
 * found it passes them to the private constructor, which only stores them. The first lookup that
 * returns null breaks out of the block, and the id recorded for it is turned into a resource name
 * for the thrown exception.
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
import com.quarenia.trade.R;
import com.quarenia.trade.modules.contract.perpetual.widget.PositionBar;

/**
 * View binding for the layout item_perpetual_position: one open perpetual position in the position lists
 * (PerpetualPositionAdapter), with its figures, take profit / stop loss and actions.
 */
public final class ItemPerpetualPositionBinding {
  /**
   * The row root, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public final fields are set once by the constructor and never reassigned, so a binding always
   * points at the same views.
   */
  @NonNull
  public final TextView tvSide;

  @NonNull
  public final TextView tvMarket;

  @NonNull
  public final TextView tvLeverage;

  /**
   * Custom PositionBar widget; bind's lookup casts to this type, so a view of another class under
   * view_adl throws ClassCastException.
   */
  @NonNull
  public final PositionBar viewAdl;

  @NonNull
  public final ImageView ivAdjustMargin;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ImageView ivClosePosition;

  @NonNull
  public final TextView tvUnrealizedPnlTitle;

  @NonNull
  public final ImageView ivUnrealizedPnlPriceType;

  @NonNull
  public final TextView tvProfitRateTitle;

  @NonNull
  public final ImageView ivProfitRatePriceType;

  @NonNull
  public final TextView tvUnrealizedPnl;

  @NonNull
  public final TextView tvProfitRate;

  @NonNull
  public final TextView tvAmountTitle;

  @NonNull
  public final TextView tvOpenPriceTitle;

  @NonNull
  public final TextView tvLiqPriceTitle;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvOpenPrice;

  @NonNull
  public final TextView tvLiqPrice;

  @NonNull
  public final TextView tvPositionMarginTitle;

  @NonNull
  public final TextView tvMarginRateTitle;

  @NonNull
  public final TextView tvPositionMargin;

  @NonNull
  public final TextView tvMarginRate;

  /**
   * Looked up as a LinearLayout, so the view under layout_tp_sl must be one or a subclass.
   */
  @NonNull
  public final LinearLayout layoutTpSl;

  @NonNull
  public final TextView tvTpSlTitle;

  @NonNull
  public final TextView tvTakeProfitPrice;

  @NonNull
  public final TextView tvStopLossPrice;

  @NonNull
  public final TextView tvSetStopLoss;

  @NonNull
  public final TextView tvAddMargin;

  @NonNull
  public final TextView tvShare;

  /**
   * Held as a plain View, so any view class is accepted under bottom_line.
   */
  @NonNull
  public final View bottomLine;

  /**
   * Private: instances come only from bind, after every lookup succeeded, so none of the public
   * fields is ever null.
   */
  private ItemPerpetualPositionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSide,
      @NonNull TextView tvMarket,
      @NonNull TextView tvLeverage,
      @NonNull PositionBar viewAdl,
      @NonNull ImageView ivAdjustMargin,
      @NonNull ImageView ivDetail,
      @NonNull ImageView ivClosePosition,
      @NonNull TextView tvUnrealizedPnlTitle,
      @NonNull ImageView ivUnrealizedPnlPriceType,
      @NonNull TextView tvProfitRateTitle,
      @NonNull ImageView ivProfitRatePriceType,
      @NonNull TextView tvUnrealizedPnl,
      @NonNull TextView tvProfitRate,
      @NonNull TextView tvAmountTitle,
      @NonNull TextView tvOpenPriceTitle,
      @NonNull TextView tvLiqPriceTitle,
      @NonNull TextView tvAmount,
      @NonNull TextView tvOpenPrice,
      @NonNull TextView tvLiqPrice,
      @NonNull TextView tvPositionMarginTitle,
      @NonNull TextView tvMarginRateTitle,
      @NonNull TextView tvPositionMargin,
      @NonNull TextView tvMarginRate,
      @NonNull LinearLayout layoutTpSl,
      @NonNull TextView tvTpSlTitle,
      @NonNull TextView tvTakeProfitPrice,
      @NonNull TextView tvStopLossPrice,
      @NonNull TextView tvSetStopLoss,
      @NonNull TextView tvAddMargin,
      @NonNull TextView tvShare,
      @NonNull View bottomLine) {
    this.rootView = rootView;
    this.tvSide = tvSide;
    this.tvMarket = tvMarket;
    this.tvLeverage = tvLeverage;
    this.viewAdl = viewAdl;
    this.ivAdjustMargin = ivAdjustMargin;
    this.ivDetail = ivDetail;
    this.ivClosePosition = ivClosePosition;
    this.tvUnrealizedPnlTitle = tvUnrealizedPnlTitle;
    this.ivUnrealizedPnlPriceType = ivUnrealizedPnlPriceType;
    this.tvProfitRateTitle = tvProfitRateTitle;
    this.ivProfitRatePriceType = ivProfitRatePriceType;
    this.tvUnrealizedPnl = tvUnrealizedPnl;
    this.tvProfitRate = tvProfitRate;
    this.tvAmountTitle = tvAmountTitle;
    this.tvOpenPriceTitle = tvOpenPriceTitle;
    this.tvLiqPriceTitle = tvLiqPriceTitle;
    this.tvAmount = tvAmount;
    this.tvOpenPrice = tvOpenPrice;
    this.tvLiqPrice = tvLiqPrice;
    this.tvPositionMarginTitle = tvPositionMarginTitle;
    this.tvMarginRateTitle = tvMarginRateTitle;
    this.tvPositionMargin = tvPositionMargin;
    this.tvMarginRate = tvMarginRate;
    this.layoutTpSl = layoutTpSl;
    this.tvTpSlTitle = tvTpSlTitle;
    this.tvTakeProfitPrice = tvTakeProfitPrice;
    this.tvStopLossPrice = tvStopLossPrice;
    this.tvSetStopLoss = tvSetStopLoss;
    this.tvAddMargin = tvAddMargin;
    this.tvShare = tvShare;
    this.bottomLine = bottomLine;
  }

  /**
   * Returns the LinearLayout handed to the constructor, which is the same view bind was called
   * with.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPerpetualPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes from the XML produce no LayoutParams
    // until some parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerpetualPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so inflate returns the row itself, not the parent; the parent
    // is still passed so the row's layout attributes become LayoutParams for it.
    View root = inflater.inflate(R.layout.item_perpetual_position, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument overload passes null together with false,
      // so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere from the same layout, as long as every required id is
   * present under it.
   */
  @NonNull
  public static ItemPerpetualPositionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup and read after the block, so it has to be declared outside it.
    int id;
    // Every view is required; the first one missing is named in the error.
    missingId: {
      id = R.id.tv_side;
      // findViewById searches the whole subtree, root included, and returns the first match, so a
      // duplicated id resolves to the first view found.
      TextView tvSide = rootView.findViewById(id);
      if (tvSide == null) {
        // Breaking leaves the labelled block at once, so later views are not looked up and the
        // return is skipped.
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

      id = R.id.view_adl;
      PositionBar viewAdl = rootView.findViewById(id);
      if (viewAdl == null) {
        break missingId;
      }

      id = R.id.iv_adjust_margin;
      ImageView ivAdjustMargin = rootView.findViewById(id);
      if (ivAdjustMargin == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView ivDetail = rootView.findViewById(id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.iv_close_position;
      ImageView ivClosePosition = rootView.findViewById(id);
      if (ivClosePosition == null) {
        break missingId;
      }

      id = R.id.tv_unrealized_pnl_title;
      TextView tvUnrealizedPnlTitle = rootView.findViewById(id);
      if (tvUnrealizedPnlTitle == null) {
        break missingId;
      }

      id = R.id.iv_unrealized_pnl_price_type;
      ImageView ivUnrealizedPnlPriceType = rootView.findViewById(id);
      if (ivUnrealizedPnlPriceType == null) {
        break missingId;
      }

      id = R.id.tv_profit_rate_title;
      TextView tvProfitRateTitle = rootView.findViewById(id);
      if (tvProfitRateTitle == null) {
        break missingId;
      }

      id = R.id.iv_profit_rate_price_type;
      ImageView ivProfitRatePriceType = rootView.findViewById(id);
      if (ivProfitRatePriceType == null) {
        break missingId;
      }

      id = R.id.tv_unrealized_pnl;
      TextView tvUnrealizedPnl = rootView.findViewById(id);
      if (tvUnrealizedPnl == null) {
        break missingId;
      }

      id = R.id.tv_profit_rate;
      TextView tvProfitRate = rootView.findViewById(id);
      if (tvProfitRate == null) {
        break missingId;
      }

      id = R.id.tv_amount_title;
      TextView tvAmountTitle = rootView.findViewById(id);
      if (tvAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_open_price_title;
      TextView tvOpenPriceTitle = rootView.findViewById(id);
      if (tvOpenPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_liq_price_title;
      TextView tvLiqPriceTitle = rootView.findViewById(id);
      if (tvLiqPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_open_price;
      TextView tvOpenPrice = rootView.findViewById(id);
      if (tvOpenPrice == null) {
        break missingId;
      }

      id = R.id.tv_liq_price;
      TextView tvLiqPrice = rootView.findViewById(id);
      if (tvLiqPrice == null) {
        break missingId;
      }

      id = R.id.tv_position_margin_title;
      TextView tvPositionMarginTitle = rootView.findViewById(id);
      if (tvPositionMarginTitle == null) {
        break missingId;
      }

      id = R.id.tv_margin_rate_title;
      TextView tvMarginRateTitle = rootView.findViewById(id);
      if (tvMarginRateTitle == null) {
        break missingId;
      }

      id = R.id.tv_position_margin;
      TextView tvPositionMargin = rootView.findViewById(id);
      if (tvPositionMargin == null) {
        break missingId;
      }

      id = R.id.tv_margin_rate;
      TextView tvMarginRate = rootView.findViewById(id);
      if (tvMarginRate == null) {
        break missingId;
      }

      id = R.id.layout_tp_sl;
      LinearLayout layoutTpSl = rootView.findViewById(id);
      if (layoutTpSl == null) {
        break missingId;
      }

      id = R.id.tv_tp_sl_title;
      TextView tvTpSlTitle = rootView.findViewById(id);
      if (tvTpSlTitle == null) {
        break missingId;
      }

      id = R.id.tv_take_profit_price;
      TextView tvTakeProfitPrice = rootView.findViewById(id);
      if (tvTakeProfitPrice == null) {
        break missingId;
      }

      id = R.id.tv_stop_loss_price;
      TextView tvStopLossPrice = rootView.findViewById(id);
      if (tvStopLossPrice == null) {
        break missingId;
      }

      id = R.id.tv_set_stop_loss;
      TextView tvSetStopLoss = rootView.findViewById(id);
      if (tvSetStopLoss == null) {
        break missingId;
      }

      id = R.id.tv_add_margin;
      TextView tvAddMargin = rootView.findViewById(id);
      if (tvAddMargin == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // Last lookup; once it succeeds every required view exists.
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose root is another class throws
      // ClassCastException here, not the missing-view exception.
      return new ItemPerpetualPositionBinding((LinearLayout) rootView, tvSide, tvMarket, tvLeverage, viewAdl, ivAdjustMargin, ivDetail, ivClosePosition, tvUnrealizedPnlTitle, ivUnrealizedPnlPriceType, tvProfitRateTitle, ivProfitRatePriceType, tvUnrealizedPnl, tvProfitRate, tvAmountTitle, tvOpenPriceTitle, tvLiqPriceTitle, tvAmount, tvOpenPrice, tvLiqPrice, tvPositionMarginTitle, tvMarginRateTitle, tvPositionMargin, tvMarginRate, layoutTpSl, tvTpSlTitle, tvTakeProfitPrice, tvStopLossPrice, tvSetStopLoss, tvAddMargin, tvShare, bottomLine);
    }
    // Full resource name including package and type, ending in :id/tv_side when the first lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown during binding and naming the view, instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
