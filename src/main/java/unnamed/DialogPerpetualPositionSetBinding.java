/*
 * Binds the position set dialog. inflate builds its layout detached and hands the root to bind,
 * which looks up eight required views in a fixed order and builds the instance only if all are
 * found. rvLeverage is a RecyclerView and rgPositionType a RadioGroup, so the list items and the
 * checked button are held by those widgets; the binding keeps only references. getRoot returns the
 * same root bind received.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;

/**
 * View binding for the layout dialog_perpetual_position_set (the perpetual leverage and margin
 * mode dialog), whose root must be a LinearLayout.
 */
public final class DialogPerpetualPositionSetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvLeverage;

  @NonNull
  public final TextView tvHighLeverageTip;

  @NonNull
  public final RadioGroup rgPositionType;

  @NonNull
  public final ImageView ivPositionTypeHelp;

  @NonNull
  public final TextView tvMaxPosition;

  @NonNull
  public final TextView tvLiqPrice;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private; bind is its only caller and has already checked each argument for null.
   */
  private DialogPerpetualPositionSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull RecyclerView rvLeverage,
      @NonNull TextView tvHighLeverageTip,
      @NonNull RadioGroup rgPositionType,
      @NonNull ImageView ivPositionTypeHelp,
      @NonNull TextView tvMaxPosition,
      @NonNull TextView tvLiqPrice,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvLeverage = rvLeverage;
    this.tvHighLeverageTip = tvHighLeverageTip;
    this.rgPositionType = rgPositionType;
    this.ivPositionTypeHelp = ivPositionTypeHelp;
    this.tvMaxPosition = tvMaxPosition;
    this.tvLiqPrice = tvLiqPrice;
    this.tvConfirm = tvConfirm;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPerpetualPositionSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root instead of parent, which bind needs; parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_perpetual_position_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPerpetualPositionSetBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the failed one: with iv_close and
    // rv_leverage found but tv_high_leverage_tip absent, id is R.id.tv_high_leverage_tip.
    int id;
    // Every view is required; the first one missing is named in the error.
    missingId: {
      id = R.id.iv_close;
      // The cast runs before the null check, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error; a null result passes the cast and
      // reaches the check.
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_leverage;
      RecyclerView rvLeverage = (RecyclerView) rootView.findViewById(id);
      if (rvLeverage == null) {
        break missingId;
      }

      id = R.id.tv_high_leverage_tip;
      TextView tvHighLeverageTip = (TextView) rootView.findViewById(id);
      if (tvHighLeverageTip == null) {
        break missingId;
      }

      id = R.id.rg_position_type;
      RadioGroup rgPositionType = (RadioGroup) rootView.findViewById(id);
      if (rgPositionType == null) {
        break missingId;
      }

      id = R.id.iv_position_type_help;
      ImageView ivPositionTypeHelp = (ImageView) rootView.findViewById(id);
      if (ivPositionTypeHelp == null) {
        break missingId;
      }

      id = R.id.tv_max_position;
      TextView tvMaxPosition = (TextView) rootView.findViewById(id);
      if (tvMaxPosition == null) {
        break missingId;
      }

      id = R.id.tv_liq_price;
      TextView tvLiqPrice = (TextView) rootView.findViewById(id);
      if (tvLiqPrice == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast only here, after all eight views are found, so a missing view is reported
      // before a wrong root type.
      return new DialogPerpetualPositionSetBinding((LinearLayout) rootView, ivClose, rvLeverage, tvHighLeverageTip, rgPositionType, ivPositionTypeHelp, tvMaxPosition, tvLiqPrice, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
