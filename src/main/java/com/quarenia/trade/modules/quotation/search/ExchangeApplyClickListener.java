/*
 * Opens the listing application URL as a hybrid page, started from the context held by the adapter
 * it was built with; the clicked view itself is not used.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;

import unnamed.UrlConstants;

/**
 * Opens the coin application page in a hybrid page from the adapter's context.
 */
class ExchangeApplyClickListener implements View.OnClickListener {

    final ExchangeSearchResultAdapter adapter;

    ExchangeApplyClickListener(ExchangeSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CommonHybridActivity.startHybridPage(adapter.context, UrlConstants.URL_APPLY_LISTING);
    }
}
