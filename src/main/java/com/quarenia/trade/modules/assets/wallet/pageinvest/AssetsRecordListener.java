/*
 * Sends each of the two entries in the assets-record popup to a different screen. The first opens
 * the asset history activity with the arguments 3, null and null, and the second opens the invest
 * record activity.
 */
package com.quarenia.trade.modules.assets.wallet.pageinvest;

import com.quarenia.trade.modules.assets.assethistory.AssetHistoryActivity;
import com.quarenia.trade.modules.assets.invest.InvestRecordActivity;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;

class AssetsRecordListener implements AssetsRecordPopupWindow.RecordClickListener {
    /**
     * The context is read from this fragment on every click rather than stored, so each launch
     * uses the fragment's current context.
     */
    final InvestAccountFragment fragment;

    AssetsRecordListener(InvestAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSecondRecordClick() {
        InvestRecordActivity.start(fragment.getContext());
    }

    @Override
    public void onFirstRecordClick() {
        AssetHistoryActivity.launch(fragment.getContext(), 3, null, null);
    }
}
