/*
 * Fills the eight view fields of a TotalMarketMakingProfitRecordAdapter.ViewHolder from one row's
 * views and clears them again. The ButterKnife.bind call in the ViewHolder constructor creates
 * this binding with the row view as source. Each view is looked up by id and cast to the field's
 * type. unbind can run only once, after which the holder no longer refers to the row's views.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.trade.CellItemView;

import butterknife.internal.Utils;

public class TotalMarketMakingProfitRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TotalMarketMakingProfitRecordAdapter.ViewHolder target;

    public TotalMarketMakingProfitRecordAdapter$ViewHolder_ViewBinding(TotalMarketMakingProfitRecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the row
        // layout or the view has another type.
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mCellItemView11 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_1_1, "field 'mCellItemView11'", CellItemView.class);
        target.mCellItemView12 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_1_2, "field 'mCellItemView12'", CellItemView.class);
        target.mCellItemView13 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_1_3, "field 'mCellItemView13'", CellItemView.class);
        target.mCellItemView21 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_2_1, "field 'mCellItemView21'", CellItemView.class);
        target.mCellItemView22 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_2_2, "field 'mCellItemView22'", CellItemView.class);
        target.mCellItemView23 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_2_3, "field 'mCellItemView23'", CellItemView.class);
    }

    @Override
    public void unbind() {
        TotalMarketMakingProfitRecordAdapter.ViewHolder target = this.target;
        // target is set to null right after the check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field, including the two cells the adapter never fills.
        target.mTvMonth = null;
        target.mTvTime = null;
        target.mCellItemView11 = null;
        target.mCellItemView12 = null;
        target.mCellItemView13 = null;
        target.mCellItemView21 = null;
        target.mCellItemView22 = null;
        target.mCellItemView23 = null;
    }
}
