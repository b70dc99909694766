/*
 * Binds the position take profit and stop loss dialog by looking up thirty-three required views
 * under a LinearLayout root: a header, the position's figures, then a take profit part and a stop
 * loss part. Both inflate overloads end in bind. bind checks each id in turn and only then calls
 * the private constructor, so every public field is non-null once an instance exists. Each part
 * holds both its set-order container and its input container. This binding changes no visibility,
 * so the holder decides which of the two shows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quarenia.trade.R;
import com.quarenia.trade.widget.TextWithDrawableView;

/**
 * View binding for the layout dialog_fragment_perpetual_take_profit_stop_loss: the position's take profit
 * and stop loss dialog (PositionOrderDialogFragment): each part shows the order set, or the input for one.
 */
public final class DialogFragmentPerpetualTakeProfitStopLossBinding {
  /**
   * The inflated root, exposed only through getRoot; bind casts to it, so the layout's top element
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextWithDrawableView, not a plain TextView: bind's assignment requires the view under
   * tv_title to be that class or a subclass.
   */
  @NonNull
  public final TextWithDrawableView tvTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSide;

  @NonNull
  public final TextView tvMarket;

  @NonNull
  public final TextView tvLeverage;

  /**
   * Titles and values are separate views: tvOpenPriceTitle and tvAmountTitle label tvOpenPrice and
   * tvAmount, and bind looks up both titles before either value.
   */
  @NonNull
  public final TextView tvOpenPriceTitle;

  @NonNull
  public final TextView tvAmountTitle;

  @NonNull
  public final TextView tvOpenPrice;

  @NonNull
  public final TextView tvAmount;

  /**
   * The same title-then-value order holds for the liq and sign price rows: both titles are looked
   * up before tvLiqPrice and tvSignPrice.
   */
  @NonNull
  public final TextView tvLiqPriceTitle;

  @NonNull
  public final TextView tvSignPriceTitle;

  @NonNull
  public final TextView tvLiqPrice;

  @NonNull
  public final TextView tvSignPrice;

  /**
   * Take profit part, either a set order (tpSetContainer with tvTpSetInfo) or an input
   * (tpInputContainer and the views after it, down to tvTpConfirm); both containers are always
   * bound.
   */
  @NonNull
  public final LinearLayout tpSetContainer;

  @NonNull
  public final TextView tvTpSetInfo;

  @NonNull
  public final LinearLayout tpInputContainer;

  @NonNull
  public final TextView tvTpTriggerPriceTitle;

  @NonNull
  public final TextView tvTpPriceType;

  /**
   * One of only two EditText fields in the binding, paired with etSlTriggerPrice; the binding
   * itself reads no text from either.
   */
  @NonNull
  public final EditText etTpTriggerPrice;

  @NonNull
  public final ImageView ivTpClear;

  @NonNull
  public final TextView tvTpTips1;

  @NonNull
  public final TextView tvTpTips2;

  @NonNull
  public final TextView tvTpConfirm;

  /**
   * Stop loss part, mirroring the take profit fields one for one with sl_ ids, and looked up after
   * every take profit view.
   */
  @NonNull
  public final LinearLayout slSetContainer;

  @NonNull
  public final TextView tvSlSetInfo;

  @NonNull
  public final LinearLayout slInputContainer;

  @NonNull
  public final TextView tvSlTriggerPriceTitle;

  @NonNull
  public final TextView tvSlPriceType;

  @NonNull
  public final EditText etSlTriggerPrice;

  @NonNull
  public final ImageView ivSlClear;

  @NonNull
  public final TextView tvSlTips1;

  @NonNull
  public final TextView tvSlTips2;

  @NonNull
  public final TextView tvSlConfirm;

  /**
   * Private, so every instance comes from bind; the thirty-four arguments are stored as given, in
   * field order, with no further checks.
   */
  private DialogFragmentPerpetualTakeProfitStopLossBinding(@NonNull LinearLayout rootView,
      @NonNull TextWithDrawableView tvTitle,
      @NonNull ImageView ivClose,
      @NonNull TextView tvSide,
      @NonNull TextView tvMarket,
      @NonNull TextView tvLeverage,
      @NonNull TextView tvOpenPriceTitle,
      @NonNull TextView tvAmountTitle,
      @NonNull TextView tvOpenPrice,
      @NonNull TextView tvAmount,
      @NonNull TextView tvLiqPriceTitle,
      @NonNull TextView tvSignPriceTitle,
      @NonNull TextView tvLiqPrice,
      @NonNull TextView tvSignPrice,
      @NonNull LinearLayout tpSetContainer,
      @NonNull TextView tvTpSetInfo,
      @NonNull LinearLayout tpInputContainer,
      @NonNull TextView tvTpTriggerPriceTitle,
      @NonNull TextView tvTpPriceType,
      @NonNull EditText etTpTriggerPrice,
      @NonNull ImageView ivTpClear,
      @NonNull TextView tvTpTips1,
      @NonNull TextView tvTpTips2,
      @NonNull TextView tvTpConfirm,
      @NonNull LinearLayout slSetContainer,
      @NonNull TextView tvSlSetInfo,
      @NonNull LinearLayout slInputContainer,
      @NonNull TextView tvSlTriggerPriceTitle,
      @NonNull TextView tvSlPriceType,
      @NonNull EditText etSlTriggerPrice,
      @NonNull ImageView ivSlClear,
      @NonNull TextView tvSlTips1,
      @NonNull TextView tvSlTips2,
      @NonNull TextView tvSlConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
    this.tvSide = tvSide;
    this.tvMarket = tvMarket;
    this.tvLeverage = tvLeverage;
    this.tvOpenPriceTitle = tvOpenPriceTitle;
    this.tvAmountTitle = tvAmountTitle;
    this.tvOpenPrice = tvOpenPrice;
    this.tvAmount = tvAmount;
    this.tvLiqPriceTitle = tvLiqPriceTitle;
    this.tvSignPriceTitle = tvSignPriceTitle;
    this.tvLiqPrice = tvLiqPrice;
    this.tvSignPrice = tvSignPrice;
    this.tpSetContainer = tpSetContainer;
    this.tvTpSetInfo = tvTpSetInfo;
    this.tpInputContainer = tpInputContainer;
    this.tvTpTriggerPriceTitle = tvTpTriggerPriceTitle;
    this.tvTpPriceType = tvTpPriceType;
    this.etTpTriggerPrice = etTpTriggerPrice;
    this.ivTpClear = ivTpClear;
    this.tvTpTips1 = tvTpTips1;
    this.tvTpTips2 = tvTpTips2;
    this.tvTpConfirm = tvTpConfirm;
    this.slSetContainer = slSetContainer;
    this.tvSlSetInfo = tvSlSetInfo;
    this.slInputContainer = slInputContainer;
    this.tvSlTriggerPriceTitle = tvSlTriggerPriceTitle;
    this.tvSlPriceType = tvSlPriceType;
    this.etSlTriggerPrice = etSlTriggerPrice;
    this.ivSlClear = ivSlClear;
    this.tvSlTips1 = tvSlTips1;
    this.tvSlTips2 = tvSlTips2;
    this.tvSlConfirm = tvSlConfirm;
  }

  /**
   * Returns the root given to bind; after the one-argument inflate it has no parent yet.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPerpetualTakeProfitStopLossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPerpetualTakeProfitStopLossBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the new root rather than
    // parent and bind searches from that root; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_fragment_perpetual_take_profit_stop_loss, parent, false);
    if (attachToParent) {
      // Added after inflation as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPerpetualTakeProfitStopLossBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it is the missing one: if tv_title and
    // iv_close are found but tv_side is not, id is R.id.tv_side and the error names it.
    int id;
    // Every view is required; the first one missing is named in the error.
    missingId: {
      // findViewById checks the root and then its descendants; if an id occurs twice, the first
      // match in that traversal is bound.
      id = R.id.tv_title;
      // The generic findViewById result is cast to the declared local type on assignment, so a
      // view with the right id but the wrong class throws ClassCastException, not the missing-view
      // error.
      TextWithDrawableView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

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

      // Both titles come before the values: with tv_amount_title and tv_open_price both missing,
      // the error names tv_amount_title.
      id = R.id.tv_open_price_title;
      TextView tvOpenPriceTitle = rootView.findViewById(id);
      if (tvOpenPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_amount_title;
      TextView tvAmountTitle = rootView.findViewById(id);
      if (tvAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_open_price;
      TextView tvOpenPrice = rootView.findViewById(id);
      if (tvOpenPrice == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_liq_price_title;
      TextView tvLiqPriceTitle = rootView.findViewById(id);
      if (tvLiqPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign_price_title;
      TextView tvSignPriceTitle = rootView.findViewById(id);
      if (tvSignPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_liq_price;
      TextView tvLiqPrice = rootView.findViewById(id);
      if (tvLiqPrice == null) {
        break missingId;
      }

      id = R.id.tv_sign_price;
      TextView tvSignPrice = rootView.findViewById(id);
      if (tvSignPrice == null) {
        break missingId;
      }

      // From here the order is the take profit set container, its info, the input container and
      // its controls, then the same ten stop loss views starting at sl_set_container.
      id = R.id.tp_set_container;
      LinearLayout tpSetContainer = rootView.findViewById(id);
      if (tpSetContainer == null) {
        break missingId;
      }

      id = R.id.tv_tp_set_info;
      TextView tvTpSetInfo = rootView.findViewById(id);
      if (tvTpSetInfo == null) {
        break missingId;
      }

      id = R.id.tp_input_container;
      LinearLayout tpInputContainer = rootView.findViewById(id);
      if (tpInputContainer == null) {
        break missingId;
      }

      id = R.id.tv_tp_trigger_price_title;
      TextView tvTpTriggerPriceTitle = rootView.findViewById(id);
      if (tvTpTriggerPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_tp_price_type;
      TextView tvTpPriceType = rootView.findViewById(id);
      if (tvTpPriceType == null) {
        break missingId;
      }

      id = R.id.et_tp_trigger_price;
      EditText etTpTriggerPrice = rootView.findViewById(id);
      if (etTpTriggerPrice == null) {
        break missingId;
      }

      id = R.id.iv_tp_clear;
      ImageView ivTpClear = rootView.findViewById(id);
      if (ivTpClear == null) {
        break missingId;
      }

      id = R.id.tv_tp_tips1;
      TextView tvTpTips1 = rootView.findViewById(id);
      if (tvTpTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tp_tips2;
      TextView tvTpTips2 = rootView.findViewById(id);
      if (tvTpTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tp_confirm;
      TextView tvTpConfirm = rootView.findViewById(id);
      if (tvTpConfirm == null) {
        break missingId;
      }

      id = R.id.sl_set_container;
      LinearLayout slSetContainer = rootView.findViewById(id);
      if (slSetContainer == null) {
        break missingId;
      }

      id = R.id.tv_sl_set_info;
      TextView tvSlSetInfo = rootView.findViewById(id);
      if (tvSlSetInfo == null) {
        break missingId;
      }

      id = R.id.sl_input_container;
      LinearLayout slInputContainer = rootView.findViewById(id);
      if (slInputContainer == null) {
        break missingId;
      }

      id = R.id.tv_sl_trigger_price_title;
      TextView tvSlTriggerPriceTitle = rootView.findViewById(id);
      if (tvSlTriggerPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_sl_price_type;
      TextView tvSlPriceType = rootView.findViewById(id);
      if (tvSlPriceType == null) {
        break missingId;
      }

      id = R.id.et_sl_trigger_price;
      EditText etSlTriggerPrice = rootView.findViewById(id);
      if (etSlTriggerPrice == null) {
        break missingId;
      }

      id = R.id.iv_sl_clear;
      ImageView ivSlClear = rootView.findViewById(id);
      if (ivSlClear == null) {
        break missingId;
      }

      id = R.id.tv_sl_tips1;
      TextView tvSlTips1 = rootView.findViewById(id);
      if (tvSlTips1 == null) {
        break missingId;
      }

      id = R.id.tv_sl_tips2;
      TextView tvSlTips2 = rootView.findViewById(id);
      if (tvSlTips2 == null) {
        break missingId;
      }

      id = R.id.tv_sl_confirm;
      TextView tvSlConfirm = rootView.findViewById(id);
      if (tvSlConfirm == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeed; the root cast comes last, so a
      // non-LinearLayout root with a missing child reports the missing child first.
      return new DialogFragmentPerpetualTakeProfitStopLossBinding((LinearLayout) rootView, tvTitle, ivClose, tvSide, tvMarket, tvLeverage, tvOpenPriceTitle, tvAmountTitle, tvOpenPrice, tvAmount, tvLiqPriceTitle, tvSignPriceTitle, tvLiqPrice, tvSignPrice, tpSetContainer, tvTpSetInfo, tpInputContainer, tvTpTriggerPriceTitle, tvTpPriceType, etTpTriggerPrice, ivTpClear, tvTpTips1, tvTpTips2, tvTpConfirm, slSetContainer, tvSlSetInfo, slInputContainer, tvSlTriggerPriceTitle, tvSlPriceType, etSlTriggerPrice, ivSlClear, tvSlTips1, tvSlTips2, tvSlConfirm);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in the package,
    // then id/ and the entry name, such as tv_side.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
