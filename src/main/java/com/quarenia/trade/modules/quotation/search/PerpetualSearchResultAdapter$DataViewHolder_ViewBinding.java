/*
 * Binds the three text views of a perpetual search-result row (market, price, change) to the
 * DataViewHolder fields, failing at bind time if one is missing or of the wrong type. unbind nulls
 * those fields and drops the target, so calling unbind a second time throws IllegalStateException.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualSearchResultAdapter$DataViewHolder_ViewBinding implements Unbinder {

    private PerpetualSearchResultAdapter.DataViewHolder target;

    public PerpetualSearchResultAdapter$DataViewHolder_ViewBinding(PerpetualSearchResultAdapter.DataViewHolder target, View source) {
        this.target = target;

        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualSearchResultAdapter.DataViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes this binding single-use.
        this.target = null;

        target.mTvMarket = null;
        target.mTvPrice = null;
        target.mTvChange = null;
    }

}
