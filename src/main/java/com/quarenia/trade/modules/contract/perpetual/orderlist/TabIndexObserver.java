/*
 * Wraps the activity's tab index in a Kotlin ObservableProperty. The superclass stores the value
 * and calls afterChange after every write with the old and new values.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.properties.ObservableProperty;

// Rebuilds the shown fragment whenever the selected tab index actually changes.
public final class TabIndexObserver extends ObservableProperty {
    final PerpetualOrderListActivity activity;
    final Object initial;

    public TabIndexObserver(Object initial, Object initialValue, PerpetualOrderListActivity perpetualOrderListActivity) {
        super(initialValue);
        this.initial = initial;
        this.activity = perpetualOrderListActivity;
    }

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        int newIndex = ((Number) newValue).intValue();
        // Writing the current index again, such as selectTab(0) right after start, triggers
        // nothing.
        if (((Number) oldValue).intValue() != newIndex) {
            PerpetualOrderListActivity.onTabIndexChanged(this.activity);
        }
    }
}
