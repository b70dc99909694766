/*
 * Connects the fragment's rv_market view to its mRvMarket field and clears the field again on
 * unbind. After the first unbind the target is dropped, so a second unbind throws
 * IllegalStateException.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeSearchResultFragment_ViewBinding implements Unbinder {

    private ExchangeSearchResultFragment target;

    public ExchangeSearchResultFragment_ViewBinding(ExchangeSearchResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the layout has no rv_market view of type
        // RecyclerView.
        target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExchangeSearchResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvMarket = null;
    }

}
