/*
 * Looks up each view of one ranking row by id and stores it in the matching
 * ActivityRankingAdapter.ViewHolder field, failing with the field's name if the row layout lacks a
 * view or holds the wrong type. unbind nulls those fields once and throws if it is called again.
 */
package com.quarenia.trade.modules.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class ActivityRankingAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ActivityRankingAdapter.ViewHolder target;

    /**
     * Runs from the holder's ButterKnife.bind call, once for each inflated row view.
     */
    public ActivityRankingAdapter$ViewHolder_ViewBinding(ActivityRankingAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mIvMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'mIvMedal'",
                ImageView.class);

        target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'",
                TextView.class);

        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'",
                TextView.class);

        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'",
                TextView.class);

        target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'",
                TextView.class);

        target.mTvFirstItemBg = Utils.findRequiredViewAsType(source, R.id.tv_item_first_bg, "field 'mTvFirstItemBg'",
                TextView.class);

    }

    @Override
    public void unbind() {
        ActivityRankingAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMedal = null;
        target.mTvRank = null;
        target.mTvAccount = null;
        target.mTvAmount = null;
        target.mTvUnit = null;
        target.mTvFirstItemBg = null;

    }
}
