/*
 * Looks up the six views of a record row by id and stores them in the public fields of
 * DepositWithdrawRecordAdapter.ViewHolder, then clears them on unbind. findRequiredViewAsType
 * fails when a view is missing or has the wrong class, so the row layout must contain all six ids
 * with these types.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class DepositWithdrawRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DepositWithdrawRecordAdapter.ViewHolder target;

  public DepositWithdrawRecordAdapter$ViewHolder_ViewBinding(DepositWithdrawRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvAssetChange = Utils.findRequiredViewAsType(source, R.id.tv_asset_change, "field 'mTvAssetChange'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    DepositWithdrawRecordAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mTvMonth = null;
    target.mTvTime = null;
    target.mTvType = null;
    target.mTvAssetChange = null;
    target.mTvStatus = null;
    target.mIvArrowRight = null;
  }
}
