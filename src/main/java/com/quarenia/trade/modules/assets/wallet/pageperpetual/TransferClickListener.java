/*
 * Handles taps on a row's Transfer button, ignoring taps that come too soon after the last one. It
 * reads the coin from the view tag, then either passes it to the adapter's listener or opens the
 * transfer screen through the adapter.
 */
package com.quarenia.trade.modules.assets.wallet.pageperpetual;

import android.view.View;

import com.quarenia.trade.utils.UserSession;

import unnamed.ClickFilter;

class TransferClickListener implements View.OnClickListener {
    final PerpetualAccountAdapter adapter;

    TransferClickListener(PerpetualAccountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within 600 ms
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                // onBindViewHolder stores the row's coin name in this tag.
                String market = (String) v.getTag();
                // When the contract is not open, the request goes to the listener; otherwise the
                // transfer screen opens directly.
                if (!UserSession.isContractOpen()) {
                    adapter.listener.onTransferRequested(market);
                } else {
                    adapter.openTransfer(market);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
