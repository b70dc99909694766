/*
 * Fills the five view fields of an exchange-weight row holder from the row view when constructed,
 * and nulls them all on unbind. Each lookup uses findRequiredViewAsType, so a missing id or wrong
 * view type fails at bind time rather than later. The holder reference is cleared first; a second
 * unbind finds it null and throws IllegalStateException. Unlike the activity binding, there is no
 * base binding to call afterwards.
 */
package com.quarenia.trade.modules.contract.perpetual.info.marketinfo.indexprice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualIndexPriceExchangeWeightAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PerpetualIndexPriceExchangeWeightAdapter.ViewHolder holder;

    public PerpetualIndexPriceExchangeWeightAdapter$ViewHolder_ViewBinding(PerpetualIndexPriceExchangeWeightAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        holder.mLlHeader = Utils.findRequiredViewAsType(view, R.id.ll_header, "field 'mLlHeader'", LinearLayout.class);
        holder.mLlContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        holder.mTvExchange = Utils.findRequiredViewAsType(view, R.id.tv_exchange, "field 'mTvExchange'", TextView.class);
        holder.mTvWeight = Utils.findRequiredViewAsType(view, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
        holder.mTvUpdateTime = Utils.findRequiredViewAsType(view, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualIndexPriceExchangeWeightAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mLlHeader = null;
            holder.mLlContent = null;
            holder.mTvExchange = null;
            holder.mTvWeight = null;
            holder.mTvUpdateTime = null;
        }
    }
}
