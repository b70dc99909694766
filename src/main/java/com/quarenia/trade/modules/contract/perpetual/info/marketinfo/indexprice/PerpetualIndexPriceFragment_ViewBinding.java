/*
 * Binds the fragment's weight list: the constructor finds it in the source view by id and stores
 * it in the fragment field, and unbind clears that field, throwing if called a second time.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualIndexPriceFragment_ViewBinding implements Unbinder {
    private PerpetualIndexPriceFragment target;

    public PerpetualIndexPriceFragment_ViewBinding(PerpetualIndexPriceFragment target, View source) {
        this.target = target;

        target.mLvExchangeWeight = Utils.findRequiredViewAsType(source, R.id.lv_exchange_weight, "field 'mLvExchangeWeight'", ListView.class);
    }

    @Override
    public void unbind() {
        PerpetualIndexPriceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call fails the null check.
        this.target = null;

        target.mLvExchangeWeight = null;
    }
}
