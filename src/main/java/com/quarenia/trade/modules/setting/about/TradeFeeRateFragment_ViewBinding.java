/*
 * Wires a TradeFeeRateFragment to its layout. The constructor looks up five required text views by
 * id, assigns them to the fragment's fields, and attaches a click handler to one container view
 * that forwards to onSpotFeeRateCetClick. unbind reverses this by clearing those fields and
 * detaching the listener, and it can succeed only once per binding.
 */
package com.quarenia.trade.modules.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TradeFeeRateFragment_ViewBinding implements Unbinder {
    private TradeFeeRateFragment target;
    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View cetClickView;

    public TradeFeeRateFragment_ViewBinding(TradeFeeRateFragment target, View source) {
        this.target = target;

        target.mTvCetPosition = Utils.findRequiredViewAsType(source, R.id.tv_cet_position, "field 'mTvCetPosition'", TextView.class);
        target.mTvSpotFeeRate = Utils.findRequiredViewAsType(source, R.id.tv_spot_fee_rate, "field 'mTvSpotFeeRate'", TextView.class);
        target.mTvSpotFeeRateCET = Utils.findRequiredViewAsType(source, R.id.tv_spot_fee_rate_cet, "field 'mTvSpotFeeRateCET'", TextView.class);
        target.mTvPerpetualMakerFeeRate = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_maker_fee_rate, "field 'mTvPerpetualMakerFeeRate'", TextView.class);
        target.mTvPerpetualTakerFeeRate = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_taker_fee_rate, "field 'mTvPerpetualTakerFeeRate'", TextView.class);
        (cetClickView = Utils.findRequiredView(source, R.id.ll_cet_click_view, "method 'onSpotFeeRateCetClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpotFeeRateCetClick();
            }
        });
    }

    @Override
    public void unbind() {
        TradeFeeRateFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCetPosition = null;
        target.mTvSpotFeeRate = null;
        target.mTvSpotFeeRateCET = null;
        target.mTvPerpetualMakerFeeRate = null;
        target.mTvPerpetualTakerFeeRate = null;

        cetClickView.setOnClickListener(null);
        cetClickView = null;
    }
}
