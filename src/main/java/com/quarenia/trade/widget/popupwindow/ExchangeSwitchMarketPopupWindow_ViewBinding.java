/*
 * Binds the market switch popup's RecyclerView from the inflated layout and clears it in unbind,
 * which throws if called a second time.
 */
package com.quarenia.trade.widget.popupwindow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ExchangeSwitchMarketPopupWindow_ViewBinding implements Unbinder {

    private ExchangeSwitchMarketPopupWindow target;

    public ExchangeSwitchMarketPopupWindow_ViewBinding(ExchangeSwitchMarketPopupWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if rv_quotation is missing or is not a
        // RecyclerView.
        target.mRvQuotation = Utils.findRequiredViewAsType(source, R.id.rv_quotation, "field 'mRvQuotation'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExchangeSwitchMarketPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvQuotation = null;
    }
}
