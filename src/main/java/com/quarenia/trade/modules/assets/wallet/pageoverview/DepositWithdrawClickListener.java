/*
 * Opens the deposit and withdrawal record activity for the one recent record given at
 * construction, passing 0 when its type is deposit and 1 for anything else.
 */
package com.quarenia.trade.modules.assets.wallet.pageoverview;

import android.view.View;

import com.quarenia.trade.model.assets.RecentDepositWithdrawInfo;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;

class DepositWithdrawClickListener implements View.OnClickListener {
    final AccountOverviewFragment fragment;
    final RecentDepositWithdrawInfo info;

    DepositWithdrawClickListener(AccountOverviewFragment fragment, RecentDepositWithdrawInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    // Clicks are throttled to one per 600 ms by a woven click aspect.
    @Override
    public void onClick(View v) {
        // Putting the literal first makes a null type take the non-deposit branch instead of
        // throwing.
        boolean isDeposit = "deposit".equals(info.getType());
        DepositWithdrawRecordActivity.start(fragment.getContext(), isDeposit ? 0 : 1, null);
    }
}
