/*
 * Fills the five child views of one price reminder row into the fields of
 * PriceRemindAdapter.ViewHolder, and clears those fields again in unbind. No click listeners are
 * set here, because the adapter attaches the remove button's listener itself. A lookup throws if a
 * view is missing or has the wrong type, and calling unbind a second time throws.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PriceRemindAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PriceRemindAdapter.ViewHolder target;

    public PriceRemindAdapter$ViewHolder_ViewBinding(PriceRemindAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mIvRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'mIvRemove'", ImageView.class);
        target.mIvDirection = Utils.findRequiredViewAsType(source, R.id.iv_direction, "field 'mIvDirection'", ImageView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvPriceToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_to_currency, "field 'mTvPriceToCurrency'", TextView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run, so the check stops the fields from being
        // cleared twice.
        PriceRemindAdapter.ViewHolder tar = target;
        if (tar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        tar.mTvMarket = null;
        tar.mIvRemove = null;
        tar.mIvDirection = null;
        tar.mTvPrice = null;
        tar.mTvPriceToCurrency = null;
    }
}
