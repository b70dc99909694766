/*
 * Binds a SwitchMarketAdapter$ViewHolder to a row view by looking up each required id in source
 * and storing it in the holder's fields, and unbind later sets those fields to null. The
 * constructor must run before unbind, and unbind can succeed only once.
 */
package com.quarenia.trade.modules.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class SwitchMarketAdapter$ViewHolder_ViewBinding implements Unbinder {
    private com.quarenia.trade.modules.trade.SwitchMarketAdapter$ViewHolder target;

    public SwitchMarketAdapter$ViewHolder_ViewBinding(com.quarenia.trade.modules.trade.SwitchMarketAdapter$ViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not the stated class,
        // so the row layout and the holder must stay in step; the quoted text names the field in
        // that error.
        target.mLlMarket = Utils.findRequiredViewAsType(source, R.id.ll_market, "field 'mLlMarket'", LinearLayout.class);
        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    }

    @Override
    public void unbind() {
        com.quarenia.trade.modules.trade.SwitchMarketAdapter$ViewHolder target = this.target;
        // Because target is cleared just below, a second unbind stops here instead of touching a
        // holder that was already released.
        if (target == null)  throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mLlMarket = null;
        target.mTvMarket = null;
        target.mTvMargin = null;
        target.mTvPrice = null;
        target.mTvChange = null;
    }
}
