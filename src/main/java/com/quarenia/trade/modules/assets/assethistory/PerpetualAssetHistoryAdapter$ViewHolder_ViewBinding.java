/*
 * Looks up the seven TextViews of one asset-history row by their resource ids and assigns them to
 * the fields of PerpetualAssetHistoryAdapter.ViewHolder, then clears them again on unbind. Every
 * lookup is required, so a row layout missing any of these ids fails as soon as the holder is
 * built. unbind may run only once per binding: it drops the target reference first, so a second
 * call throws IllegalStateException.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;

import butterknife.internal.Utils;

public class PerpetualAssetHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private PerpetualAssetHistoryAdapter.ViewHolder target;

  public PerpetualAssetHistoryAdapter$ViewHolder_ViewBinding(
      PerpetualAssetHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvAssets = Utils.findRequiredViewAsType(source, R.id.tv_assets, "field 'mTvAssets'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_business_type, "field 'mTvBusinessType'", TextView.class);
    target.mTvAssetChange = Utils.findRequiredViewAsType(source, R.id.tv_asset_change, "field 'mTvAssetChange'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    PerpetualAssetHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth = null;
    target.mTvAssets = null;
    target.mTvDay = null;
    target.mTvTime = null;
    target.mTvBusinessType = null;
    target.mTvAssetChange = null;
    target.mTvBalance = null;
  }
}
