/*
 * Shows two groups of check boxes that act like radio buttons, one for trade side (all, buy, sell)
 * and one for order type (normal or plan), and reports taps to a listener. Every tap goes through
 * onClick, which reapplies the group's checked state with setTradeType or setOrderType and passes
 * filtered as true only when the value changed. Those setters are also public, so the owner can
 * set the state without any callback. The two count setters write order counts into the box
 * labels.
 */
package com.quarenia.trade.modules.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

public class OrderFilterWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Values held in orderType and passed to onOrderTypeFiltered.
     */
    public static final int ORDER_TYPE_NORMAL = 0;
    public static final int ORDER_TYPE_PLAN = 1;

    /**
     * Current trade side, one of all, buy or sell; the order type starts at normal.
     */
    private String tradeType = "all";
    private int orderType = ORDER_TYPE_NORMAL;

    private CheckBox allCheckBox;
    private CheckBox buyCheckBox;
    private CheckBox sellCheckBox;

    private CheckBox normalOrderCheckBox;
    private CheckBox planOrderCheckBox;

    private OnFilterOrderChangedListener listener;

    public OrderFilterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderFilterWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        setListeners();
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_order_filter, this, true);

        allCheckBox = findViewById(R.id.check_box_all);
        buyCheckBox = findViewById(R.id.check_box_buy);
        sellCheckBox = findViewById(R.id.check_box_sell);
        normalOrderCheckBox = findViewById(R.id.check_box_normal_order);
        planOrderCheckBox = findViewById(R.id.check_box_plan_order);
    }

    /**
     * All five boxes share this widget's onClick, which tells them apart by view id.
     */
    private void setListeners() {
        allCheckBox.setOnClickListener(this);
        buyCheckBox.setOnClickListener(this);
        sellCheckBox.setOnClickListener(this);
        normalOrderCheckBox.setOnClickListener(this);
        planOrderCheckBox.setOnClickListener(this);
    }

    /**
     * Counts above 99 show as 99+: 150 gives 99+, while 99, 0 and negative numbers are shown as
     * they are.
     */
    public void setNormalOrderCount(int count) {
        String countStr = "" + count;
        if (count > 99) {
            countStr = "99+";
        }
        normalOrderCheckBox.setText(getContext().getString(R.string.normal_order_count, countStr));
    }

    public void setPlanOrderCount(int count) {
        String countStr = "" + count;
        if (count > 99) {
            countStr = "99+";
        }
        planOrderCheckBox.setText(getContext().getString(R.string.plan_order_count, countStr));
    }

    public void setOnFilterOrderChangedListener(OnFilterOrderChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_box_all:
                // A CheckBox flips its own state before the click listener runs, so tapping the
                // box that is already checked would uncheck it; reapplying the current side
                // re-checks it, and filtered is false so the listener can tell nothing changed.
                if ("all".equals(tradeType)) {
                    setTradeType(tradeType);
                    if (listener != null) {
                        listener.onTradeTypeFiltered(tradeType, false);
                    }

                    return;
                }

                // A new side unchecks the other two boxes and is reported with filtered true.
                tradeType = "all";
                setTradeType(tradeType);
                if (listener != null) {
                    listener.onTradeTypeFiltered(tradeType, true);
                }
                break;
            case R.id.check_box_buy:
                if ("buy".equals(tradeType)) {
                    setTradeType(tradeType);
                    if (listener != null) {
                        listener.onTradeTypeFiltered(tradeType, false);
                    }

                    return;
                }

                tradeType = "buy";
                setTradeType(tradeType);
                if (listener != null) {
                    listener.onTradeTypeFiltered(tradeType, true);
                }
                break;
            case R.id.check_box_sell:
                if ("sell".equals(tradeType)) {
                    setTradeType(tradeType);
                    if (listener != null) {
                        listener.onTradeTypeFiltered(tradeType, false);
                    }

                    return;
                }

                tradeType = "sell";
                setTradeType(tradeType);
                if (listener != null) {
                    listener.onTradeTypeFiltered(tradeType, true);
                }
                break;
            case R.id.check_box_normal_order:
                // Same pattern for order type: a repeat tap re-checks the box and reports false, a
                // change reports true.
                if (orderType == ORDER_TYPE_NORMAL) {
                    setOrderType(orderType);
                    if (listener != null) {
                        listener.onOrderTypeFiltered(orderType, false);
                    }

                    return;
                }

                orderType = ORDER_TYPE_NORMAL;
                setOrderType(orderType);
                if (listener != null) {
                    listener.onOrderTypeFiltered(orderType, true);
                }
                break;
            case R.id.check_box_plan_order:
                if (orderType == ORDER_TYPE_PLAN) {
                    setOrderType(orderType);
                    if (listener != null) {
                        listener.onOrderTypeFiltered(orderType, false);
                    }

                    return;
                }

                orderType = ORDER_TYPE_PLAN;
                setOrderType(orderType);
                if (listener != null) {
                    listener.onOrderTypeFiltered(orderType, true);
                }
                break;
        }
    }

    /**
     * Stores the side and checks its box alone; any other string is stored but leaves the boxes as
     * they are, and a null string throws in the String switch.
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
     * Values other than the two constants are stored but change no box.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
        switch (orderType) {
            case ORDER_TYPE_NORMAL:
                normalOrderCheckBox.setChecked(true);
                planOrderCheckBox.setChecked(false);
                break;
            case ORDER_TYPE_PLAN:
                normalOrderCheckBox.setChecked(false);
                planOrderCheckBox.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * filtered tells whether the value changed; the value passed is always the one now checked.
     */
    public interface OnFilterOrderChangedListener {

        void onTradeTypeFiltered(String tradeType, boolean filtered);

        void onOrderTypeFiltered(int orderType, boolean filtered);

    }

}
