/*
 * Shows the adapter's detail dialog for the mining activity stored in the clicked view's tag.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;

import com.quarenia.trade.model.activity.ActivityBean;

class DetailClickListener implements View.OnClickListener {

    final MarketMakingAccountAdapter adapter;

    DetailClickListener(MarketMakingAccountAdapter adapter) {
        this.adapter = adapter;
    }

    // Clicks are throttled to one per 600 ms by a woven click aspect.
    @Override
    public void onClick(View v) {
        ActivityBean.AMMMiningActivityBean item = (ActivityBean.AMMMiningActivityBean) v.getTag();
        // The adapter must tag the view with its item before a click can do anything.
        if (item == null) {
            return;
        }

        adapter.showMiningActivityDialog(item);
    }
}
