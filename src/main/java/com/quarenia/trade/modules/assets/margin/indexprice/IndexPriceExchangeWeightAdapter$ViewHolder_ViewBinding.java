/*
 * Connects a weight-list row's header, content, exchange and weight views to its holder by id, and
 * sets those fields back to null on unbind.
 */
package com.quarenia.trade.modules.assets.margin.indexprice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class IndexPriceExchangeWeightAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IndexPriceExchangeWeightAdapter.ViewHolder target;

    /**
     * Each lookup is required: the description string names the field if the view is missing or of
     * the wrong type.
     */
    public IndexPriceExchangeWeightAdapter$ViewHolder_ViewBinding(IndexPriceExchangeWeightAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mLlHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mTvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'mTvExchange'", TextView.class);
        target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    }

    @Override
    public void unbind() {
        IndexPriceExchangeWeightAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlHeader = null;
        target.mLlContent = null;
        target.mTvExchange = null;
        target.mTvWeight = null;
    }
}
