/*
 * Fills the eight view fields of an AssetHistoryAdapter.ViewHolder from one row view, and clears
 * them again on unbind. Every lookup is required, so a row layout lacking any of the ids fails at
 * binding time instead of leaving a field null.
 */
package com.quarenia.trade.modules.assets.assethistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.quarenia.trade.R;

public class AssetHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind.
   */
  private AssetHistoryAdapter.ViewHolder target;

  public AssetHistoryAdapter$ViewHolder_ViewBinding(AssetHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvAssets = Utils.findRequiredViewAsType(source, R.id.tv_assets, "field 'mTvAssets'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mTvTime'", TextView.class);
    target.mTvBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_business_type, "field 'mTvBusinessType'", TextView.class);
    target.mTvAssetChange = Utils.findRequiredViewAsType(source, R.id.tv_asset_change, "field 'mTvAssetChange'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mIvArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssetHistoryAdapter.ViewHolder target = this.target;
    // unbind works only once: the target is dropped first, and a repeated call throws
    // IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mTvMonth = null;
    target.mTvAssets = null;
    target.mTvDay = null;
    target.mTvTime = null;
    target.mTvBusinessType = null;
    target.mTvAssetChange = null;
    target.mTvBalance = null;
    target.mIvArrowRight = null;
  }
}
