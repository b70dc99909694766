/*
 * Binds the five views of a hot-search row to ExchangeHotSearchMarketAdapter.ViewHolder fields by
 * resource id, and clears them again on unbind. The constructor looks up each required view in the
 * inflated row and casts it to the field's type, so the holder is usable as soon as it is built.
 * Unbind may run only once; afterwards every bound field in the holder is null.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeHotSearchMarketAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExchangeHotSearchMarketAdapter.ViewHolder target;

    public ExchangeHotSearchMarketAdapter$ViewHolder_ViewBinding(ExchangeHotSearchMarketAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Each lookup fails at once, with an error naming the field, if the id is missing from the
        // layout or the view has another type.
        viewHolder.mTvMarket = Utils.findRequiredViewAsType(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        viewHolder.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        viewHolder.mTvChange = Utils.findRequiredViewAsType(view, R.id.tv_change, "field 'mTvChange'", TextView.class);
        viewHolder.mIvCollection = Utils.findRequiredViewAsType(view, R.id.iv_collection, "field 'mIvCollection'", ImageView.class);
        viewHolder.mTvRank = Utils.findRequiredViewAsType(view, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ExchangeHotSearchMarketAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means a second unbind hits the check above instead of
        // silently passing.
        this.target = null;
        viewHolder.mTvMarket = null;
        viewHolder.mTvPrice = null;
        viewHolder.mTvChange = null;
        viewHolder.mIvCollection = null;
        viewHolder.mTvRank = null;
    }
}
