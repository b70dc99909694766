/*
 * Links the activity's weight ListView to its view by id on construction, and clears that field
 * and the base bindings on unbind. A second unbind throws IllegalStateException because the
 * activity reference is already null.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.view.View;
import android.widget.ListView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class PerpetualIndexPriceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PerpetualIndexPriceActivity activity;

    public PerpetualIndexPriceActivity_ViewBinding(PerpetualIndexPriceActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        // findRequiredViewAsType throws if the id is missing or the view is not a ListView.
        activity.mLvExchangeWeight = Utils.findRequiredViewAsType(view, R.id.lv_exchange_weight, "field 'mLvExchangeWeight'", ListView.class);
    }

    @Override
    public void unbind() {
        PerpetualIndexPriceActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.mLvExchangeWeight = null;
            super.unbind();
        }
    }
}
