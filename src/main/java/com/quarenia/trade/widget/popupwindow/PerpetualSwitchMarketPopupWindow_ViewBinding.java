/*
 * Sets the market-switch popup's mRvQuotation field from the view with id rv_quotation, failing if
 * it is missing or not a RecyclerView. unbind() clears it once and throws on a second call.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualSwitchMarketPopupWindow_ViewBinding implements Unbinder {
    private PerpetualSwitchMarketPopupWindow target;

    public PerpetualSwitchMarketPopupWindow_ViewBinding(PerpetualSwitchMarketPopupWindow target, View source) {
        this.target = target;

        target.mRvQuotation = Utils.findRequiredViewAsType(source, R.id.rv_quotation, "field 'mRvQuotation'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PerpetualSwitchMarketPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated unbind() stops at the guard.
        this.target = null;

        target.mRvQuotation = null;
    }
}
