/*
 * Routes the two entries of the assets record popup to their screens.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import com.quarenia.trade.modules.assets.assethistory.AssetHistoryActivity;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;
import com.quarenia.trade.widget.popupwindow.AssetsRecordPopupWindow;

/**
 * Holds the fragment only to get a context when an entry is picked.
 */
class SpotAccountFragment$RecordPopupHandler
    implements AssetsRecordPopupWindow.RecordClickListener {

    final SpotAccountFragment fragment;

    SpotAccountFragment$RecordPopupHandler(SpotAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstRecordClick() {
        // Opens asset history with 0 and null for the remaining arguments.
        AssetHistoryActivity.launch(fragment.getContext(), 0, null, null);
    }

    @Override
    public void onSecondRecordClick() {
        // Opens the deposit and withdrawal record screen with the same 0 that
        // DepositWithdrawClickListener passes for a deposit.
        DepositWithdrawRecordActivity.start(
            fragment.getContext(),
            0,
            null);
    }
}
