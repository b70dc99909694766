/*
 * Binder that finds the tab layout and view pager by id and assigns them to the fragment's fields;
 * unbind clears both.
 */
package com.quarenia.trade.modules.quotation.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class PerpetualQuotationFragment_ViewBinding implements Unbinder {
    private PerpetualQuotationFragment target;

    public PerpetualQuotationFragment_ViewBinding(PerpetualQuotationFragment target, View source) {
        this.target = target;

        // Throws with the field name if either view is missing or has the wrong type.
        target.mStlQuotation = Utils.findRequiredViewAsType(source, R.id.stl_quotation, "field 'mStlQuotation'", SmartTabLayout.class);
        target.mVpQuotation = Utils.findRequiredViewAsType(source, R.id.vp_quotation, "field 'mVpQuotation'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PerpetualQuotationFragment target = this.target;
        // A second unbind throws because the target reference is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStlQuotation = null;
        target.mVpQuotation = null;
    }
}
