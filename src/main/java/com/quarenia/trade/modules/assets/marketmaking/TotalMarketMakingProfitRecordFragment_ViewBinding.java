/*
 * ButterKnife binding for the total market-making profit record fragment: the constructor finds
 * lv_profit_record in the source view and stores it in the fragment's mLvProfitRecord, failing if
 * the view is absent or not a FloatHeaderListView. unbind clears that field and this object's
 * reference to the fragment.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import butterknife.internal.Utils;

/**
 * Assigns the fragment's list field by id.
 */
public class TotalMarketMakingProfitRecordFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the bindings as cleared.
     */
    private TotalMarketMakingProfitRecordFragment target;

    public TotalMarketMakingProfitRecordFragment_ViewBinding(TotalMarketMakingProfitRecordFragment target, View source) {
        this.target = target;

        target.mLvProfitRecord = Utils.findRequiredViewAsType(source, R.id.lv_profit_record, "field 'mLvProfitRecord'", FloatHeaderListView.class);
    }

    @Override
    public void unbind() {
        TotalMarketMakingProfitRecordFragment target = this.target;
        // Unbinding is one-shot; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's hold on the list view after its views are torn down.
        target.mLvProfitRecord = null;
    }
}
