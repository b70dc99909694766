/*
 * Backs the filter dialog's market value as a Kotlin observable delegate: each assignment through
 * the fragment's setter calls afterChange, which reads the fragment's view binding and updates the
 * market label and the order type row.
 */
package com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment;

import android.widget.TextView;

import com.quarenia.trade.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class MarketObservableProperty extends ObservableProperty {
    final Object initialValue;
    final PerpetualFilterDialogFragment fragment;

    public MarketObservableProperty(Object obj, Object obj2, PerpetualFilterDialogFragment perpetualFilterDialogFragment) {
        // The superclass keeps the second argument as the starting value, and the dialog passes
        // "all" for both arguments.
        super(obj2);
        this.initialValue = obj;
        this.fragment = perpetualFilterDialogFragment;
    }

    // Shows the selected market and displays the order type filter only for all markets.
    @Override
    protected void afterChange(KProperty property, Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter(property, "property");
        String str = (String) obj2;
        String oldValue = (String) obj;
        // afterChange needs a live binding, so the market must only be set while the dialog's view
        // exists.
        TextView label = PerpetualFilterDialogFragment.bindingOf(this.fragment).labelFourth;
        if (Intrinsics.areEqual(str, "all")) {
            PerpetualFilterDialogFragment.bindingOf(this.fragment).labelSixth.setVisibility(0);
            PerpetualFilterDialogFragment.bindingOf(this.fragment).groupThird.setVisibility(0);
            // Only the displayed text is localized; the delegate still holds the key "all".
            str = this.fragment.getString(R.string.all);
        } else {
            PerpetualFilterDialogFragment.bindingOf(this.fragment).labelSixth.setVisibility(8);
            PerpetualFilterDialogFragment.bindingOf(this.fragment).groupThird.setVisibility(8);
        }
        label.setText(str);
    }
}
