package com.quarenia.trade.modules.contract.perpetual.orderlist;

import unnamed.KotlinIntrinsics;
import unnamed.KotlinProperty;
import unnamed.ObservableDelegate;

// Rebuilds the shown fragment whenever the selected tab index actually changes.
public final class TabIndexObserver extends ObservableDelegate {
    final PerpetualOrderListActivity activity;
    final Object initial;

    public TabIndexObserver(Object initial, Object initialValue, PerpetualOrderListActivity perpetualOrderListActivity) {
        super(initialValue);
        this.initial = initial;
        this.activity = perpetualOrderListActivity;
    }

    @Override
    protected void afterChange(KotlinProperty property, Object oldValue, Object newValue) {
        KotlinIntrinsics.checkNotNullParameter(property, "property");
        int newIndex = ((Number) newValue).intValue();
        // Writing the same index again triggers no fragment transaction.
        if (((Number) oldValue).intValue() != newIndex) {
            PerpetualOrderListActivity.onTabIndexChanged(this.activity);
        }
    }
}
