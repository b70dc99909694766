/*
 * Connects a SpotAccountAdapter.ViewHolder to the views of one inflated row and later releases
 * them. The constructor, reached through ButterKnife.bind in the ViewHolder, looks up each id
 * under the row's root view and stores the typed view in the matching holder field. unbind clears
 * the same nine fields and can succeed only once.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

/**
 * One instance per bound holder; target stays set until unbind is called.
 */
public class SpotAccountAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SpotAccountAdapter.ViewHolder target;

    public SpotAccountAdapter$ViewHolder_ViewBinding(
        SpotAccountAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view is not of the
        // requested class; the quoted field name only appears in that error text.
        target.mClItemView =
            Utils.findRequiredViewAsType(source, R.id.cl_item_view, "field 'mClItemView'", ConstraintLayout.class);
        target.mIvCoin = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mIvCoin'", ImageView.class);
        target.mTvCoin =
            Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mTvFrozenAmount =
            Utils.findRequiredViewAsType(
                source, R.id.tv_frozen_amount, "field 'mTvFrozenAmount'", TextView.class);
        target.mTvAvailableAmount =
            Utils.findRequiredViewAsType(
                source, R.id.tv_available_amount, "field 'mTvAvailableAmount'", TextView.class);
        target.mTvCurrencyAmount =
            Utils.findRequiredViewAsType(
                source, R.id.tv_currency_amount, "field 'mTvCurrencyAmount'", TextView.class);
        target.mTvDivider =
            Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'mTvDivider'", TextView.class);
        target.mIvActivity =
            Utils.findRequiredViewAsType(source, R.id.iv_activity, "field 'mIvActivity'", ImageView.class);
        target.mIvMining = Utils.findRequiredViewAsType(source, R.id.iv_mining, "field 'mIvMining'", ImageView.class);
    }

    @Override
    public void unbind() {
        SpotAccountAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding no longer holds the holder once unbind
        // returns.
        this.target = null;

        target.mClItemView = null;
        target.mIvCoin = null;
        target.mTvCoin = null;
        target.mTvFrozenAmount = null;
        target.mTvAvailableAmount = null;
        target.mTvCurrencyAmount = null;
        target.mTvDivider = null;
        target.mIvActivity = null;
        target.mIvMining = null;
    }
}
