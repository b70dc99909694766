/*
 * Turns a period-tab click into a new period index on the controller's view model, whose observer
 * then restyles the tabs and reloads the chart.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;

import unnamed.ClickFilter;

class TrendClickListener implements View.OnClickListener {

    final CoinQuotationTrendController controller;

    TrendClickListener(CoinQuotationTrendController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // A tag that is not an Integer throws ClassCastException, which is caught and
                // printed, so the period stays unchanged.
                controller.viewModel.setPeriodIndex((Integer) v.getTag());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
