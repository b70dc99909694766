/*
 * Holds references to the views of the perpetual trading screen. These include the price,
 * trigger-price and amount inputs with their error frames, the position and risk read-outs, and
 * the order-type and buy/sell controls. It also holds the estimate and asset texts, the index,
 * sign and last prices, and the ask and bid depth lists. The constructor passes itself and the
 * content view to ButterKnife, which runs PerpetualTradeViewHolder_ViewBinding to fill every
 * annotated field by its resource id. The fields are public so other code reads and updates the
 * views directly. They hold views only after construction, and that binding's unbind resets them
 * to null.
 */
package com.quarenia.trade.model.perpetual;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.contract.perpetual.widget.MoreLessBar;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;

public class PerpetualTradeViewHolder {
    @BindView(R.id.perpetual_trade_et_amount)
    public EditText etAmount;
    @BindView(R.id.perpetual_trade_et_price)
    public EditText etPrice;
    @BindView(R.id.perpetual_trade_et_trigger_price)
    public EditText etTriggerPrice;

    @BindView(R.id.perpetual_trade_cl_position_info)
    public ConstraintLayout clPositionInfo;
    @BindView(R.id.perpetual_trade_more_less_bar)
    public MoreLessBar moreLessBar;
    /**
     * The lookup goes by the id, which ends in plt. The field name only appears in the
     * missing-view message.
     */
    @BindView(R.id.perpetual_trade_tv_unrealized_plt_title)
    public TextView tvUnrealizedPNLTitle;
    @BindView(R.id.perpetual_trade_tv_unrealized_plt)
    public TextView tvUnrealizedPNL;
    @BindView(R.id.perpetual_trade_tv_liq_price_title)
    public TextView tvLiqPriceTitle;
    @BindView(R.id.perpetual_trade_tv_liq_price)
    public TextView tvLiqPrice;
    @BindView(R.id.perpetual_trade_iv_risk_rate)
    public ImageView ivRiskRate;
    @BindView(R.id.perpetual_trade_tv_risk_rate)
    public TextView tvRiskRate;
    @BindView(R.id.perpetual_trade_tv_risk_rate_underline)
    public TextView tvRiskRateUnderline;
    @BindView(R.id.perpetual_trade_tv_error_tips)
    public TextView tvErrorTips;
    /**
     * The three error frames are typed as plain View, so any kind of view at these ids is
     * accepted.
     */
    @BindView(R.id.perpetual_trade_view_amount_error_frame)
    public View viewAmountErrorFrame;
    @BindView(R.id.perpetual_trade_view_price_error_frame)
    public View viewPriceErrorFrame;
    @BindView(R.id.perpetual_trade_view_trigger_price_error_frame)
    public View viewTriggerPriceErrorFrame;

    /**
     * These are declared as Button, so the views at these ids must be Buttons or subclasses for
     * the cast to pass.
     */
    @BindView(R.id.perpetual_trade_tv_buy)
    public Button tvBuy;
    @BindView(R.id.perpetual_trade_tv_sell)
    public Button tvSell;
    @BindView(R.id.perpetual_trade_ll_order_type)
    public LinearLayout llOrderType;
    @BindView(R.id.perpetual_trade_tv_order_type)
    public TextView tvOrderType;
    @BindView(R.id.perpetual_trade_iv_order_type_arrow)
    public ImageView ivOrderTypeArrow;
    @BindView(R.id.perpetual_trade_tv_effective_time_type)
    public TextView tvEffectiveTimeType;
    @BindView(R.id.perpetual_trade_iv_trigger_price_type)
    public ImageView ivTriggerPriceType;
    @BindView(R.id.perpetual_trade_ll_trigger)
    public LinearLayout llTrigger;
    @BindView(R.id.perpetual_trade_ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.perpetual_trade_ll_market_price)
    public LinearLayout llMarketPrice;
    @BindView(R.id.perpetual_trade_tv_market_price_tip)
    public TextView tvMarketPriceTip;
    @BindView(R.id.perpetual_trade_iv_price_minus)
    public ImageView ivPriceMinus;
    @BindView(R.id.perpetual_trade_iv_price_add)
    public ImageView ivPriceAdd;
    @BindView(R.id.perpetual_trade_tv_amount_unit)
    public TextView tvAmountUnit;
    @BindView(R.id.perpetual_trade_sign_seek_bar)
    public SignSeekBar signSeekBar;
    @BindView(R.id.perpetual_trade_tv_est_open_title)
    public TextView tvEstOpenTitle;
    /**
     * Paired with the est_open_title id above. The field name differs from the id, so renaming
     * must keep the id, not the field, in step with the layout.
     */
    @BindView(R.id.perpetual_trade_tv_est_open)
    public TextView tvEstOpenContent;
    @BindView(R.id.perpetual_trade_tv_est_cost_title)
    public TextView tvEstCostTitle;
    @BindView(R.id.perpetual_trade_tv_est_cost)
    public TextView tvEstCost;
    @BindView(R.id.perpetual_trade_tv_available_assets)
    public TextView tvAvailableAssetsContent;
    @BindView(R.id.perpetual_trade_tv_funding_rate)
    public TextView tvFundingRateContent;
    @BindView(R.id.perpetual_trade_tv_commit)
    public TextView tvCommit;

    @BindView(R.id.perpetual_trade_tv_index_price_title)
    public TextView tvIndexPriceTitle;
    @BindView(R.id.perpetual_trade_tv_sign_price_title)
    public TextView tvSignPriceTitle;
    @BindView(R.id.perpetual_trade_tv_index_price)
    public TextView tvIndexPrice;
    @BindView(R.id.perpetual_trade_tv_sign_price)
    public TextView tvSignPrice;
    @BindView(R.id.perpetual_trade_tv_last_price)
    public TextView tvLastPrice;

    @BindView(R.id.perpetual_trade_tv_depth_stall)
    public TextView tvDepthStall;
    /**
     * Bound to the depth_chart id even though the field is named for the display type, so this id
     * and field must be changed together.
     */
    @BindView(R.id.perpetual_trade_iv_depth_chart)
    public ImageView ivDepthDisplayType;
    /**
     * Ask and bid levels are shown in two separate ListViews, each bound on its own.
     */
    @BindView(R.id.perpetual_trade_lv_depth_ask)
    public ListView lvDepthAsk;
    @BindView(R.id.perpetual_trade_lv_depth_bid)
    public ListView lvDepthBid;
    @BindView(R.id.perpetual_trade_iv_arrow_down)
    public ImageView ivArrowDown;
    @BindView(R.id.perpetual_trade_iv_transfer)
    public ImageView ivTransfer;

    /**
     * Binding happens inside the constructor, so contentView must already be inflated and contain
     * every id above. The holder is complete as soon as it exists.
     */
    public PerpetualTradeViewHolder(View contentView) {
        // ButterKnife.bind finds the matching _ViewBinding class and calls its (target, View)
        // constructor. The Unbinder it returns is not kept here.
        ButterKnife.bind(this, contentView);
    }
}
