/*
 * Looks up the five views of a hot-market row (name, price, change, collection icon, rank) and
 * stores them in the ViewHolder's fields. unbind sets those fields to null and drops the target.
 * Once unbound, the binding cannot be used again: a second unbind call throws.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualHotSearchMarketAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PerpetualHotSearchMarketAdapter.ViewHolder target;

    public PerpetualHotSearchMarketAdapter$ViewHolder_ViewBinding(PerpetualHotSearchMarketAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails immediately if the row layout lacks that id or the view has a
        // different type, so a layout change surfaces here rather than later as a null field.
        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mIvCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
        target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualHotSearchMarketAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so the null check above catches any repeated
        // unbind.
        this.target = null;

        target.mTvMarket = null;
        target.mTvPrice = null;
        target.mTvChange = null;
        target.mIvCollection = null;
        target.mTvRank = null;
    }

}
