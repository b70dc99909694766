/*
 * Binder that finds the six TextViews of a perpetual quotation row by id and assigns them to the
 * holder's fields; unbind clears them again.
 */
package com.quarenia.trade.modules.quotation.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualQuotationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PerpetualQuotationAdapter.ViewHolder target;

    public PerpetualQuotationAdapter$ViewHolder_ViewBinding(PerpetualQuotationAdapter.ViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has the
        // wrong type, and the message names the field.
        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
        target.mTvExchangeToCurrency = Utils.findRequiredViewAsType(source, R.id.tv_exchange_to_currency, "field 'mTvExchangeToCurrency'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualQuotationAdapter.ViewHolder target = this.target;
        // Unbinding works only once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so the binder no longer
        // holds the holder.
        this.target = null;

        target.mTvMarket = null;
        target.mTvTurnover = null;
        target.mTvPrice = null;
        target.mTvChange = null;
        target.mTvDivider = null;
        target.mTvExchangeToCurrency = null;
    }
}
