/*
 * Assigns the fragment's list field from the rv_market view in the given root, and clears it on
 * unbind, which may run only once.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualSearchResultFragment_ViewBinding implements Unbinder {
    private PerpetualSearchResultFragment target;

    public PerpetualSearchResultFragment_ViewBinding(PerpetualSearchResultFragment target, View source) {
        this.target = target;

        // Throws if rv_market is absent from the root or is not a RecyclerView.
        target.mRvMarket = Utils.findRequiredViewAsType(source, R.id.rv_market, "field 'mRvMarket'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PerpetualSearchResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field, so a second unbind fails the null check above.
        this.target = null;

        target.mRvMarket = null;
    }
}
