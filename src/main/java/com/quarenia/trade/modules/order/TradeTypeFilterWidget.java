/*
 * Three check boxes (all, buy, sell) that act like one radio group for trade side and report taps
 * to a listener. onClick reapplies the checked state through setTradeType on every tap and marks
 * the callback filtered only when the side changed. Calling setTradeType from outside sets the
 * boxes with no callback.
 */
package com.quarenia.trade.modules.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

public class TradeTypeFilterWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at all; holds all, buy or sell after any tap.
     */
    private String tradeType = "all";

    private CheckBox allCheckBox;
    private CheckBox buyCheckBox;
    private CheckBox sellCheckBox;

    private OnFilterTradeTypeChangedListener listener;

    public TradeTypeFilterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeTypeFilterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        setListeners();
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_trade_type_filter, this, true);
        allCheckBox = findViewById(R.id.check_box_all);
        buyCheckBox = findViewById(R.id.check_box_buy);
        sellCheckBox = findViewById(R.id.check_box_sell);
    }

    /**
     * The three boxes share this widget's onClick, which tells them apart by view id.
     */
    private void setListeners() {
        allCheckBox.setOnClickListener(this);
        buyCheckBox.setOnClickListener(this);
        sellCheckBox.setOnClickListener(this);
    }

    public void setOnFilterTradeTypeChangedListener(OnFilterTradeTypeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_box_all:
                // A checked box flips itself off before this runs, so tapping it again would leave
                // no side checked; setTradeType re-checks it and the listener gets false to show
                // nothing changed.
                if ("all".equals(tradeType)) {
                    setTradeType(tradeType);
                    if (listener != null) {
                        listener.onTradeTypeChanged(tradeType, false);
                    }

                    return;
                }

                // Changing side clears the other two boxes and the listener gets true.
                tradeType = "all";
                setTradeType(tradeType);
                if (listener != null) {
                    listener.onTradeTypeChanged(tradeType, true);
                }
                break;
            case R.id.check_box_buy:
                if ("buy".equals(tradeType)) {
                    setTradeType(tradeType);
                    if (listener != null) {
                        listener.onTradeTypeChanged(tradeType, false);
                    }

                    return;
                }

                tradeType = "buy";
                setTradeType(tradeType);
                if (listener != null) {
                    listener.onTradeTypeChanged(tradeType, true);
                }
                break;
            case R.id.check_box_sell:
                if ("sell".equals(tradeType)) {
                    setTradeType(tradeType);
                    if (listener != null) {
                        listener.onTradeTypeChanged(tradeType, false);
                    }

                    return;
                }

                tradeType = "sell";
                setTradeType(tradeType);
                if (listener != null) {
                    listener.onTradeTypeChanged(tradeType, true);
                }
                break;
        }
    }

    /**
     * Unknown strings are stored without touching the boxes; a null string throws in the String
     * switch.
     */
    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
        switch (tradeType) {
            case "all":
                allCheckBox.setChecked(true);
                buyCheckBox.setChecked(false);
                sellCheckBox.setChecked(false);
                break;
            case "buy":
                allCheckBox.setChecked(false);
                buyCheckBox.setChecked(true);
                sellCheckBox.setChecked(false);
                break;
            case "sell":
                allCheckBox.setChecked(false);
                buyCheckBox.setChecked(false);
                sellCheckBox.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * The first argument is the side now checked, the second whether it differs from the side
     * before the tap.
     */
    public interface OnFilterTradeTypeChangedListener {

        void onTradeTypeChanged(String tradeType, boolean filtered);

    }

}
