/*
 * Passes list-row taps to CoinSearchActivity.selectCoin, timing them against a last-click time
 * kept in ClickFilter, so a tap here also counts against taps that read the same time.
 */
package com.quarenia.trade.modules.assets.spot;

import unnamed.ClickFilter;

class SearchItemClickListener implements CoinSearchAdapter.OnItemClickListener {
    final CoinSearchActivity activity;

    SearchItemClickListener(CoinSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, String coin) {
        // Ignore clicks that come within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            // Any exception from selectCoin is printed and swallowed, so the tap does not crash
            // the screen.
            try {
                activity.selectCoin(coin);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
