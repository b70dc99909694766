/*
 * Opens the detail screen for a clicked record row, ignoring rapid repeat clicks through a shared
 * last-click time.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;

import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;

import unnamed.ClickFilter;

class ItemClickHandler implements CoinDepositWithdrawRecordAdapter.OnItemClickListener {

    /**
     * The handler reads the fragment's items list and calls openRecordDetail, and both are
     * package-visible there for this reason.
     */
    final CoinDepositWithdrawRecordFragment fragment;

    ItemClickHandler(CoinDepositWithdrawRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignore clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            return;
        }
        // The time is stored before the lookup, so even a click that fails below still starts the
        // 600 ms window.
        ClickFilter.setLastClickTime(System.currentTimeMillis());
        // Any error during the lookup or the launch, such as a stale position past the end of the
        // list, is printed and swallowed instead of propagating.
        try {
            DepositWithdrawRecordItem item = fragment.items.get(position);
            if (item == null) {
                return;
            }
            fragment.openRecordDetail(item);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
