/*
 * Opens a hybrid web page for a mining activity when its row view is clicked, reading the activity
 * from the view's tag and appending its id to the fixed activity URL.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;

import com.quarenia.trade.base.hybrid.CommonHybridActivity;
import com.quarenia.trade.model.activity.ActivityBean;

import unnamed.UrlConstants;

class ActivityClickListener implements View.OnClickListener {

    final MarketMakingAccountAdapter adapter;

    ActivityClickListener(MarketMakingAccountAdapter adapter) {
        this.adapter = adapter;
    }

    // Clicks are throttled to one per 600 ms by a woven click aspect.
    @Override
    public void onClick(View v) {
        ActivityBean.AMMMiningActivityBean item = (ActivityBean.AMMMiningActivityBean) v.getTag();
        // Untagged views are ignored; a tag of another type would fail the cast above.
        if (item == null) {
            return;
        }

        CommonHybridActivity.startHybridPage(adapter.context, UrlConstants.MINING_ACTIVITY_URL + item.getMining_activity_id());
    }
}
