/*
 * Binds the four views of a search-result row (market, margin badge, price and change) to
 * ExchangeSearchResultAdapter.DataViewHolder fields, and nulls them on unbind. Construction fails
 * if any required id is missing or has the wrong view type.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeSearchResultAdapter$DataViewHolder_ViewBinding implements Unbinder {
    private ExchangeSearchResultAdapter.DataViewHolder target;

    public ExchangeSearchResultAdapter$DataViewHolder_ViewBinding(ExchangeSearchResultAdapter.DataViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Each lookup names the field in its error, which makes a layout mismatch easy to trace.
        viewHolder.mTvMarket = Utils.findRequiredViewAsType(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        viewHolder.mTvMargin = Utils.findRequiredViewAsType(view, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
        viewHolder.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        viewHolder.mTvChange = Utils.findRequiredViewAsType(view, R.id.tv_change, "field 'mTvChange'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ExchangeSearchResultAdapter.DataViewHolder viewHolder = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.mTvMarket = null;
        viewHolder.mTvMargin = null;
        viewHolder.mTvPrice = null;
        viewHolder.mTvChange = null;
    }
}
