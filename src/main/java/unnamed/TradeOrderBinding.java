/*
 * View binding for trade_order, with one final field per required view, filled once by bind and
 * then only read. inflate creates the layout without attaching it, optionally adds it to the
 * parent, and hands it to bind. bind looks up thirty-four ids in a fixed order and either builds
 * the binding or throws for the first missing one, so a partly bound object never exists. The
 * fields hold the same view objects as the layout, so text set through them appears on screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;

/**
 * Binding for the trade_order layout: the spot order form that TradeSpotOrderAreaController puts
 * into the trade page's spot area (side buttons, order type, trigger and delegation price, amount,
 * market amount-or-volume, slider, volume, balance and submit).
 */
public final class TradeOrderBinding {
    /**
     * The inflated root, which bind casts to LinearLayout; a layout whose root is another class
     * fails there with a ClassCastException instead of the missing-view exception.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Filled from R.id.btn_buy. The findViewById result is cast to TextView on assignment, so any
     * TextView subclass such as Button or EditText is accepted there, and other widgets throw
     * ClassCastException.
     */
    @NonNull
    public final TextView btnBuy;

    @NonNull
    public final TextView btnSell;

    @NonNull
    public final RelativeLayout rlOrderType;

    @NonNull
    public final TextView tvOrderType;

    @NonNull
    public final ImageView ivOrderTypeArrow;

    /**
     * The LinearLayout fields accept any LinearLayout subclass at their ids, such as RadioGroup; a
     * FrameLayout or ConstraintLayout there fails the cast.
     */
    @NonNull
    public final LinearLayout layoutTriggerPrice;

    @NonNull
    public final ImageView ivTriggerMinus;

    /**
     * One of five EditText fields (trigger, delegation price, amount, amount-or-volume, volume); a
     * plain TextView at this id fails the cast in bind.
     */
    @NonNull
    public final EditText etTriggerPrice;

    @NonNull
    public final ImageView ivTriggerPlus;

    @NonNull
    public final LinearLayout llTriggerPrice;

    @NonNull
    public final TextView tvTriggerPriceFiat;

    @NonNull
    public final LinearLayout layoutDelegationPrice;

    @NonNull
    public final ImageView ivPriceMinus;

    @NonNull
    public final EditText etDelegationPrice;

    @NonNull
    public final ImageView ivPricePlus;

    @NonNull
    public final LinearLayout llDelegationPrice;

    @NonNull
    public final TextView tvDelegationPriceFiat;

    @NonNull
    public final TextView tvMarketPrice;

    @NonNull
    public final LinearLayout layoutAmount;

    @NonNull
    public final EditText etAmount;

    @NonNull
    public final TextView tvAmountUnit;

    @NonNull
    public final LinearLayout layoutAmountOrVolume;

    @NonNull
    public final EditText etAmountOrVolume;

    @NonNull
    public final TextView tvAmountOrVolumeUnit;

    /**
     * Must be a SignSeekBar at R.id.seek_bar; a platform SeekBar there fails the cast.
     */
    @NonNull
    public final SignSeekBar seekBar;

    @NonNull
    public final LinearLayout layoutVolume;

    @NonNull
    public final EditText etVolume;

    @NonNull
    public final TextView tvVolumeUnit;

    @NonNull
    public final LinearLayout llVolume;

    @NonNull
    public final TextView tvVolumeFiat;

    /**
     * tvError through tvSubmit are the last four lookups, so a missing tv_error is reported only
     * after all thirty views before it were found.
     */
    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView tvAvailable;

    @NonNull
    public final TextView tvMaxAmount;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Private, so only bind creates instances, and only after every lookup has succeeded; no field
     * is ever null.
     */
    private TradeOrderBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView btnBuy,
            @NonNull TextView btnSell,
            @NonNull RelativeLayout rlOrderType,
            @NonNull TextView tvOrderType,
            @NonNull ImageView ivOrderTypeArrow,
            @NonNull LinearLayout layoutTriggerPrice,
            @NonNull ImageView ivTriggerMinus,
            @NonNull EditText etTriggerPrice,
            @NonNull ImageView ivTriggerPlus,
            @NonNull LinearLayout llTriggerPrice,
            @NonNull TextView tvTriggerPriceFiat,
            @NonNull LinearLayout layoutDelegationPrice,
            @NonNull ImageView ivPriceMinus,
            @NonNull EditText etDelegationPrice,
            @NonNull ImageView ivPricePlus,
            @NonNull LinearLayout llDelegationPrice,
            @NonNull TextView tvDelegationPriceFiat,
            @NonNull TextView tvMarketPrice,
            @NonNull LinearLayout layoutAmount,
            @NonNull EditText etAmount,
            @NonNull TextView tvAmountUnit,
            @NonNull LinearLayout layoutAmountOrVolume,
            @NonNull EditText etAmountOrVolume,
            @NonNull TextView tvAmountOrVolumeUnit,
            @NonNull SignSeekBar seekBar,
            @NonNull LinearLayout layoutVolume,
            @NonNull EditText etVolume,
            @NonNull TextView tvVolumeUnit,
            @NonNull LinearLayout llVolume,
            @NonNull TextView tvVolumeFiat,
            @NonNull TextView tvError,
            @NonNull TextView tvAvailable,
            @NonNull TextView tvMaxAmount,
            @NonNull TextView tvSubmit) {
        this.rootLayout = rootLayout;
        this.btnBuy = btnBuy;
        this.btnSell = btnSell;
        this.rlOrderType = rlOrderType;
        this.tvOrderType = tvOrderType;
        this.ivOrderTypeArrow = ivOrderTypeArrow;
        this.layoutTriggerPrice = layoutTriggerPrice;
        this.ivTriggerMinus = ivTriggerMinus;
        this.etTriggerPrice = etTriggerPrice;
        this.ivTriggerPlus = ivTriggerPlus;
        this.llTriggerPrice = llTriggerPrice;
        this.tvTriggerPriceFiat = tvTriggerPriceFiat;
        this.layoutDelegationPrice = layoutDelegationPrice;
        this.ivPriceMinus = ivPriceMinus;
        this.etDelegationPrice = etDelegationPrice;
        this.ivPricePlus = ivPricePlus;
        this.llDelegationPrice = llDelegationPrice;
        this.tvDelegationPriceFiat = tvDelegationPriceFiat;
        this.tvMarketPrice = tvMarketPrice;
        this.layoutAmount = layoutAmount;
        this.etAmount = etAmount;
        this.tvAmountUnit = tvAmountUnit;
        this.layoutAmountOrVolume = layoutAmountOrVolume;
        this.etAmountOrVolume = etAmountOrVolume;
        this.tvAmountOrVolumeUnit = tvAmountOrVolumeUnit;
        this.seekBar = seekBar;
        this.layoutVolume = layoutVolume;
        this.etVolume = etVolume;
        this.tvVolumeUnit = tvVolumeUnit;
        this.llVolume = llVolume;
        this.tvVolumeFiat = tvVolumeFiat;
        this.tvError = tvError;
        this.tvAvailable = tvAvailable;
        this.tvMaxAmount = tvMaxAmount;
        this.tvSubmit = tvSubmit;
    }

    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object bind received as rootView.
        return rootLayout;
    }

    @NonNull
    public static TradeOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise addView throws.
        View root = inflater.inflate(R.layout.trade_order, parent, false);
        // Because inflate was given the parent, the root already carries LayoutParams built from
        // its XML size attributes, and addView keeps them.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws with the root already
        // attached to the parent.
        return bind(root);
    }

    @NonNull
    public static TradeOrderBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first, so after a break id names the first missing view.
        missingId: {
            // The labelled block is left either by return, with every view found, or by break at
            // the first null; the code after the block runs only on failure.
            id = R.id.btn_buy;
            // findViewById searches rootView and all its descendants, so views may sit at any
            // depth; when two views share an id, the first one found in traversal wins.
            TextView btnBuy = rootView.findViewById(id);
            if (btnBuy == null) {
                break missingId;
            }

            id = R.id.btn_sell;
            TextView btnSell = rootView.findViewById(id);
            if (btnSell == null) {
                break missingId;
            }

            id = R.id.rl_order_type;
            RelativeLayout rlOrderType = rootView.findViewById(id);
            if (rlOrderType == null) {
                break missingId;
            }

            id = R.id.tv_order_type;
            TextView tvOrderType = rootView.findViewById(id);
            if (tvOrderType == null) {
                break missingId;
            }

            id = R.id.iv_order_type_arrow;
            ImageView ivOrderTypeArrow = rootView.findViewById(id);
            if (ivOrderTypeArrow == null) {
                break missingId;
            }

            // findViewById also finds views set to GONE, so a hidden view still passes its check;
            // only removing it from the layout fails here.
            id = R.id.layout_trigger_price;
            LinearLayout layoutTriggerPrice = rootView.findViewById(id);
            if (layoutTriggerPrice == null) {
                break missingId;
            }

            id = R.id.iv_trigger_minus;
            ImageView ivTriggerMinus = rootView.findViewById(id);
            if (ivTriggerMinus == null) {
                break missingId;
            }

            id = R.id.et_trigger_price;
            EditText etTriggerPrice = rootView.findViewById(id);
            if (etTriggerPrice == null) {
                break missingId;
            }

            id = R.id.iv_trigger_plus;
            ImageView ivTriggerPlus = rootView.findViewById(id);
            if (ivTriggerPlus == null) {
                break missingId;
            }

            id = R.id.ll_trigger_price;
            LinearLayout llTriggerPrice = rootView.findViewById(id);
            if (llTriggerPrice == null) {
                break missingId;
            }

            id = R.id.tv_trigger_price_fiat;
            TextView tvTriggerPriceFiat = rootView.findViewById(id);
            if (tvTriggerPriceFiat == null) {
                break missingId;
            }

            // The delegation price group mirrors the trigger group in the same order: container,
            // minus image, input, plus image, LinearLayout, fiat text.
            id = R.id.layout_delegation_price;
            LinearLayout layoutDelegationPrice = rootView.findViewById(id);
            if (layoutDelegationPrice == null) {
                break missingId;
            }

            id = R.id.iv_price_minus;
            ImageView ivPriceMinus = rootView.findViewById(id);
            if (ivPriceMinus == null) {
                break missingId;
            }

            id = R.id.et_delegation_price;
            EditText etDelegationPrice = rootView.findViewById(id);
            if (etDelegationPrice == null) {
                break missingId;
            }

            id = R.id.iv_price_plus;
            ImageView ivPricePlus = rootView.findViewById(id);
            if (ivPricePlus == null) {
                break missingId;
            }

            id = R.id.ll_delegation_price;
            LinearLayout llDelegationPrice = rootView.findViewById(id);
            if (llDelegationPrice == null) {
                break missingId;
            }

            id = R.id.tv_delegation_price_fiat;
            TextView tvDelegationPriceFiat = rootView.findViewById(id);
            if (tvDelegationPriceFiat == null) {
                break missingId;
            }

            // tv_market_price is the eighteenth lookup; reordering lookups changes only which
            // missing id a broken layout reports, not the result for a complete one.
            id = R.id.tv_market_price;
            TextView tvMarketPrice = rootView.findViewById(id);
            if (tvMarketPrice == null) {
                break missingId;
            }

            // The amount, amount-or-volume and volume groups each check a LinearLayout, then its
            // EditText, then a unit TextView, in that order.
            id = R.id.layout_amount;
            LinearLayout layoutAmount = rootView.findViewById(id);
            if (layoutAmount == null) {
                break missingId;
            }

            id = R.id.et_amount;
            EditText etAmount = rootView.findViewById(id);
            if (etAmount == null) {
                break missingId;
            }

            id = R.id.tv_amount_unit;
            TextView tvAmountUnit = rootView.findViewById(id);
            if (tvAmountUnit == null) {
                break missingId;
            }

            id = R.id.layout_amount_or_volume;
            LinearLayout layoutAmountOrVolume = rootView.findViewById(id);
            if (layoutAmountOrVolume == null) {
                break missingId;
            }

            id = R.id.et_amount_or_volume;
            EditText etAmountOrVolume = rootView.findViewById(id);
            if (etAmountOrVolume == null) {
                break missingId;
            }

            id = R.id.tv_amount_or_volume_unit;
            TextView tvAmountOrVolumeUnit = rootView.findViewById(id);
            if (tvAmountOrVolumeUnit == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SignSeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.layout_volume;
            LinearLayout layoutVolume = rootView.findViewById(id);
            if (layoutVolume == null) {
                break missingId;
            }

            id = R.id.et_volume;
            EditText etVolume = rootView.findViewById(id);
            if (etVolume == null) {
                break missingId;
            }

            id = R.id.tv_volume_unit;
            TextView tvVolumeUnit = rootView.findViewById(id);
            if (tvVolumeUnit == null) {
                break missingId;
            }

            id = R.id.ll_volume;
            LinearLayout llVolume = rootView.findViewById(id);
            if (llVolume == null) {
                break missingId;
            }

            id = R.id.tv_volume_fiat;
            TextView tvVolumeFiat = rootView.findViewById(id);
            if (tvVolumeFiat == null) {
                break missingId;
            }

            // The last four lookups are plain TextViews; once they pass, the block returns and
            // never reaches the throw.
            id = R.id.tv_error;
            TextView tvError = rootView.findViewById(id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tv_available;
            TextView tvAvailable = rootView.findViewById(id);
            if (tvAvailable == null) {
                break missingId;
            }

            id = R.id.tv_max_amount;
            TextView tvMaxAmount = rootView.findViewById(id);
            if (tvMaxAmount == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = rootView.findViewById(id);
            if (tvSubmit == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all thirty-four lookups pass. The arguments
            // follow the constructor's order, and since many share the TextView, EditText or
            // LinearLayout type, a swapped pair would still compile.
            return new TradeOrderBinding((LinearLayout) rootView, btnBuy, btnSell, rlOrderType, tvOrderType,
                    ivOrderTypeArrow, layoutTriggerPrice, ivTriggerMinus, etTriggerPrice, ivTriggerPlus,
                    llTriggerPrice, tvTriggerPriceFiat, layoutDelegationPrice, ivPriceMinus,
                    etDelegationPrice, ivPricePlus, llDelegationPrice, tvDelegationPriceFiat, tvMarketPrice,
                    layoutAmount, etAmount, tvAmountUnit, layoutAmountOrVolume, etAmountOrVolume,
                    tvAmountOrVolumeUnit, seekBar, layoutVolume, etVolume, tvVolumeUnit, llVolume,
                    tvVolumeFiat, tvError, tvAvailable, tvMaxAmount, tvSubmit);
        }
        // Turns the remembered id into its "package:id/name" entry name; for example, a missing
        // tv_submit gives a name ending in id/tv_submit.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException and not caught here, so callers see the failure at bind
        // time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
