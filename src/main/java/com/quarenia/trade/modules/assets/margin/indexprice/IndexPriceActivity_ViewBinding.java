/*
 * Finds the exchange-weight list view by id in the source view and assigns it to the activity,
 * then clears that field again on unbind.
 */
package com.quarenia.trade.modules.assets.margin.indexprice;

import android.view.View;
import android.widget.ListView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class IndexPriceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private IndexPriceActivity target;

    public IndexPriceActivity_ViewBinding(IndexPriceActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mLvExchangeWeight = Utils.findRequiredViewAsType(source, R.id.lv_exchange_weight,
                "field 'mLvExchangeWeight'", ListView.class);
    }

    @Override
    public void unbind() {
        IndexPriceActivity target = this.target;
        // A second unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvExchangeWeight = null;

        super.unbind();
    }
}
