package com.quarenia.trade.modules.assets.margin.loanrecord.detail;

import android.view.View;

/**
 * Opens the renewal tip dialog of the detail screen it holds.
 */
class ThrottledClickListener implements View.OnClickListener {

    /**
     * Shows the tip dialog; the woven click aspect ignores clicks that follow
     * the previous one within 600 ms.
     */
    @Override
    public void onClick(View v) {
        this.activity.showTipDialog();
    }

    final MarginLoanRecordDetailActivity activity;

    ThrottledClickListener(MarginLoanRecordDetailActivity activity) {
        this.activity = activity;
    }
}
