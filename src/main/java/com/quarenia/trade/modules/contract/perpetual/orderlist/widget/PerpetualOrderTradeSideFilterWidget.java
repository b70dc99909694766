/*
 * Makes three check boxes act as a single choice among "all", "buy" and "sell", storing the choice
 * as that string and reporting user clicks to a listener. A click goes through setTradeType, which
 * checks the clicked box and unchecks the others, and then notifies the listener. Calling
 * setTradeType directly changes the boxes without notifying.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

/**
 * 永续合约成交方向筛选
 */
public class PerpetualOrderTradeSideFilterWidget extends LinearLayout implements View.OnClickListener {

    private CheckBox allCheckBox;
    private CheckBox buyCheckBox;
    private CheckBox sellCheckBox;

    /**
     * Starts as "all", while the boxes keep the checked states from the layout until setTradeType
     * is first called.
     */
    private String tradeType = "all";

    public PerpetualOrderTradeSideFilterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerpetualOrderTradeSideFilterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        setClickListeners();
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_perpetual_order_trade_side_filter_widget, this, true);
        allCheckBox = (CheckBox) findViewById(R.id.cb_all);
        buyCheckBox = (CheckBox) findViewById(R.id.cb_buy);
        sellCheckBox = (CheckBox) findViewById(R.id.cb_sell);
    }

    private void setClickListeners() {
        allCheckBox.setOnClickListener(this);
        buyCheckBox.setOnClickListener(this);
        sellCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_all:
                // A CheckBox toggles itself before this handler runs, so clicking an already
                // checked box would uncheck it; setTradeType checks it again, and the listener is
                // told even when the type did not change.
                setTradeType("all");
                if (tradeTypeListener != null) tradeTypeListener.onTradeTypeChanged(tradeType);
                break;
            case R.id.cb_buy:
                setTradeType("buy");
                if (tradeTypeListener != null) tradeTypeListener.onTradeTypeChanged(tradeType);
                break;
            case R.id.cb_sell:
                setTradeType("sell");
                if (tradeTypeListener != null) tradeTypeListener.onTradeTypeChanged(tradeType);
                break;
        }
    }

    private OnTradeTypeChangedListener tradeTypeListener;

    /**
     * Only one listener is kept; a later call replaces it, and passing null stops notifications.
     */
    public void setOnFuturesFilterOrdersListener(OnTradeTypeChangedListener l) {
        tradeTypeListener = l;
    }

    public interface OnTradeTypeChangedListener {
        void onTradeTypeChanged(String tradeType);
    }

    public void setTradeType(String type) {
        tradeType = type;
        // Any other string is stored in tradeType but leaves all three boxes as they were.
        switch (type) {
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
        }
    }
}
