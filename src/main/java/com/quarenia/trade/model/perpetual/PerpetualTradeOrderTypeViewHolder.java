/*
 * Holds public references to the bar's views so the owner can read and change them directly. The
 * constructor must get the bar's inflated root, since ButterKnife.bind looks up each view by id
 * under it, and a required view that is not found makes the bind fail.
 */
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
 * Its views are bound by ButterKnife (PerpetualTradeOrderTypeViewHolder_ViewBinding) from the bar;
 * the perpetual tab reads them.
 */
public class PerpetualTradeOrderTypeViewHolder {
    /**
     * The fields must stay non-private, because ButterKnife's generated binding assigns them
     * directly.
     */
    @BindView(R.id.iv_all_orders)
    public ImageView ivAllOrders;
    @BindView(R.id.tv_current_order)
    public TextView tvCurrentOrder;
    /**
     * Each tab pairs a text view with an indicator view, so changing the selected tab means
     * updating both.
     */
    @BindView(R.id.view_current_order_indicator)
    public View viewCurrentOrderIndicator;
    @BindView(R.id.tv_history_order)
    public TextView tvHistoryOrder;
    @BindView(R.id.view_history_order_indicator)
    public View viewHistoryOrderIndicator;
    @BindView(R.id.tv_current_position)
    public TextView tvCurrentPosition;
    @BindView(R.id.view_current_position_indicator)
    public View viewCurrentPositionIndicator;
    @BindView(R.id.rg_order)
    public RadioGroup rgOrder;
    @BindView(R.id.rb_normal_order)
    public RadioButton rbNormalOrder;
    @BindView(R.id.rb_plan_order)
    public RadioButton rbPlanOrder;
    @BindView(R.id.cb_hide_other_market)
    public AppCompatCheckBox cbHideOtherMarket;
    @BindView(R.id.tv_cancel_all)
    public TextView tvCancelAll;

    public PerpetualTradeOrderTypeViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
