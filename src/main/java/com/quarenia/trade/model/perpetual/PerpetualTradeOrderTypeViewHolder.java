package com.quarenia.trade.model.perpetual;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;

/**
 * The perpetual trade page's order type bar: the current order, history order and current position
 * tabs with their indicators, the normal/plan order switch, "hide other markets" and "cancel all".
 * Its views are bound by ButterKnife (PerpetualTradeOrderTypeViewHolder_ViewBinding) from the bar.
 */
public class PerpetualTradeOrderTypeViewHolder {
    @BindView(R.id.iv_all_orders)
    ImageView ivAllOrders;
    @BindView(R.id.tv_current_order)
    TextView tvCurrentOrder;
    @BindView(R.id.view_current_order_indicator)
    View viewCurrentOrderIndicator;
    @BindView(R.id.tv_history_order)
    TextView tvHistoryOrder;
    @BindView(R.id.view_history_order_indicator)
    View viewHistoryOrderIndicator;
    @BindView(R.id.tv_current_position)
    TextView tvCurrentPosition;
    @BindView(R.id.view_current_position_indicator)
    View viewCurrentPositionIndicator;
    @BindView(R.id.rg_order)
    RadioGroup rgOrder;
    @BindView(R.id.rb_normal_order)
    RadioButton rbNormalOrder;
    @BindView(R.id.rb_plan_order)
    RadioButton rbPlanOrder;
    @BindView(R.id.cb_hide_other_market)
    AppCompatCheckBox cbHideOtherMarket;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;

    public PerpetualTradeOrderTypeViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
