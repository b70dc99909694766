/*
 * Fills the ViewHolder's fields by finding each view in the inflated row by its id and checking
 * its type, and clears them again on unbind. The constructor runs from ButterKnife.bind in the
 * ViewHolder constructor, so every field is set before getView touches it. unbind nulls each field
 * and drops the target reference, so a second unbind throws.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.trade.CellItemView;

import butterknife.internal.Utils;

public class SingleMarketMakingProfitRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value here marks the bindings as
   * cleared.
   */
  private SingleMarketMakingProfitRecordAdapter.ViewHolder target;

  public SingleMarketMakingProfitRecordAdapter$ViewHolder_ViewBinding(
      SingleMarketMakingProfitRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted field name is used in that error message.
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The two-digit suffixes follow the row layout's ids: the first digit is the row of cells and
    // the second is the column.
    target.mCellItemView11 = Utils.findRequiredViewAsType(source, R.id.cell_item_11, "field 'mCellItemView11'", CellItemView.class);
    target.mCellItemView12 = Utils.findRequiredViewAsType(source, R.id.cell_item_12, "field 'mCellItemView12'", CellItemView.class);
    target.mCellItemView13 = Utils.findRequiredViewAsType(source, R.id.cell_item_13, "field 'mCellItemView13'", CellItemView.class);
    target.mCellItemView21 = Utils.findRequiredViewAsType(source, R.id.cell_item_21, "field 'mCellItemView21'", CellItemView.class);
    target.mCellItemView22 = Utils.findRequiredViewAsType(source, R.id.cell_item_22, "field 'mCellItemView22'", CellItemView.class);
    target.mCellItemView23 = Utils.findRequiredViewAsType(source, R.id.cell_item_23, "field 'mCellItemView23'", CellItemView.class);
  }

  @Override
  public void unbind() {
    SingleMarketMakingProfitRecordAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, since the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder outlive its views without keeping them reachable through
    // it.
    target.mTvMonth = null;
    target.mTvMarket = null;
    target.mTvTime = null;
    target.mCellItemView11 = null;
    target.mCellItemView12 = null;
    target.mCellItemView13 = null;
    target.mCellItemView21 = null;
    target.mCellItemView22 = null;
    target.mCellItemView23 = null;
  }
}
