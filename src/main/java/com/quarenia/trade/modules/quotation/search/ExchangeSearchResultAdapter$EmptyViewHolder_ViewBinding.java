/*
 * Binds the placeholder row's mTvApplicationForCoin text view to
 * ExchangeSearchResultAdapter.EmptyViewHolder, and sets it back to null on unbind. The lookup
 * fails at construction if the id is missing or is not a TextView.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeSearchResultAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    private ExchangeSearchResultAdapter.EmptyViewHolder target;

    public ExchangeSearchResultAdapter$EmptyViewHolder_ViewBinding(ExchangeSearchResultAdapter.EmptyViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mTvApplicationForCoin = Utils.findRequiredViewAsType(view, R.id.tv_application_for_coin, "field 'mTvApplicationForCoin'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ExchangeSearchResultAdapter.EmptyViewHolder viewHolder = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.mTvApplicationForCoin = null;
    }
}
