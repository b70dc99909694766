/*
 * Fills the view fields of a record-row ViewHolder from an inflated row and clears them again; the
 * constructor looks up each field by its id in the source view, and unbind nulls them so the
 * holder keeps no view references afterwards.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.trade.CellItemView;

import butterknife.internal.Utils;

public class MarketMakingRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketMakingRecordAdapter.ViewHolder target;

  public MarketMakingRecordAdapter$ViewHolder_ViewBinding(MarketMakingRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, so a row layout that lacks one of these
    // ids, or holds another view type there, fails here rather than at first use.
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
    target.mTvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'mTvOperation'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mCellItemView1 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_1, "field 'mCellItemView1'", CellItemView.class);
    target.mCellItemView2 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_2, "field 'mCellItemView2'", CellItemView.class);
    target.mCellItemView3 = Utils.findRequiredViewAsType(source, R.id.cell_item_view_3, "field 'mCellItemView3'", CellItemView.class);
  }

  @Override
  public void unbind() {
    MarketMakingRecordAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind a one-shot call; a second call throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth = null;
    target.mTvMarket = null;
    target.mTvOperation = null;
    target.mTvTime = null;
    target.mCellItemView1 = null;
    target.mCellItemView2 = null;
    target.mCellItemView3 = null;
  }
}
