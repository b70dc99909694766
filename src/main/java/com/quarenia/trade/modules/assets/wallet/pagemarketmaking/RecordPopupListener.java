/*
 * Routes the two entries of the assets-record popup to record activities: the first opens the
 * market-making profit record and the second the market-making record.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import com.quarenia.trade.modules.assets.marketmaking.MarketMakingProfitRecordActivity;
import com.quarenia.trade.modules.assets.marketmaking.MarketMakingRecordActivity;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;

class RecordPopupListener implements AssetsRecordPopupWindow.RecordClickListener {

    final MarketMakingAccountFragment fragment;

    RecordPopupListener(MarketMakingAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSecondRecordClick() {
        // The context is read at click time, so the fragment must still be attached when the popup
        // is used.
        MarketMakingRecordActivity.start(fragment.getContext());
    }

    @Override
    public void onFirstRecordClick() {
        MarketMakingProfitRecordActivity.launch(fragment.getContext());
    }
}
