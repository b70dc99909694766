/*
 * Two-choice filter that switches between uncompleted and completed burst orders. Each checkbox
 * click passes its own view id to setType, which checks that box and unchecks the other. It then
 * tells the registered listener whether completed orders were chosen.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.burstorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quarenia.trade.R;

public class PerpetualBurstOrderFilterWidget extends LinearLayout implements View.OnClickListener {

    private CheckBox firstCheckBox;
    private CheckBox secondCheckBox;

    private FilterOrdersListener listener;

    /**
     * Holds a checkbox view id, not an index, because setType stores whatever value it receives.
     * It starts at 0.
     */
    private int filterType = 0;

    public PerpetualBurstOrderFilterWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerpetualBurstOrderFilterWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
        bindListeners();
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_perpetual_burst_order_filter, this, true);

        firstCheckBox = findViewById(R.id.checkbox_uncompleted_orders);
        secondCheckBox = findViewById(R.id.checkbox_completed_orders);
    }

    private void bindListeners() {
        firstCheckBox.setOnClickListener(this);
        secondCheckBox.setOnClickListener(this);
    }

    /**
     * A CheckBox toggles itself before this runs, so re-tapping the checked box unchecks it and
     * setType checks it again. The listener is notified even when the choice is unchanged. Without
     * a listener the selection still updates, but nothing is reported.
     */
    @Override
    public void onClick(View v) {
        boolean finished;
        switch (v.getId()) {
            case R.id.checkbox_uncompleted_orders:
                setType(R.id.checkbox_uncompleted_orders);
                if (listener != null) {
                    finished = false;
                } else {
                    return;
                }
                break;
            case R.id.checkbox_completed_orders:
                setType(R.id.checkbox_completed_orders);
                if (listener != null) {
                    finished = true;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        listener.onFilterChanged(finished);
    }

    public void setOnFuturesFilterOrdersListener(FilterOrdersListener listener) {
        this.listener = listener;
    }

    /**
     * Expects one of the two checkbox ids. Any other value is stored in filterType but leaves both
     * boxes as they are.
     */
    public void setType(int type) {
        filterType = type;
        switch (type) {
            case R.id.checkbox_uncompleted_orders:
                firstCheckBox.setChecked(true);
                secondCheckBox.setChecked(false);
                break;
            case R.id.checkbox_completed_orders:
                firstCheckBox.setChecked(false);
                secondCheckBox.setChecked(true);
                break;
        }
    }

    /**
     * showFinished is true for the completed-orders box and false for the uncompleted one.
     */
    public interface FilterOrdersListener {
        void onFilterChanged(boolean showFinished);
    }
}
