package com.quarenia.trade.modules.assets.assethistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * Fills the eight ViewHolder fields from an inflated row. No listeners are set here, so unbind
 * only nulls fields.
 */
public class AssetHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssetHistoryAdapter.ViewHolder target;

  public AssetHistoryAdapter$ViewHolder_ViewBinding(AssetHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.mTvMonth = Utils.findRequiredViewAsType(source, 2131298353, "field 'mTvMonth'", TextView.class);
    target.mTvAssets = Utils.findRequiredViewAsType(source, 2131297881, "field 'mTvAssets'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, 2131298045, "field 'mTvDay'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, 2131298647, "field 'mTvTime'", TextView.class);
    target.mTvBusinessType = Utils.findRequiredViewAsType(source, 2131298403, "field 'mTvBusinessType'", TextView.class);
    target.mTvAssetChange = Utils.findRequiredViewAsType(source, 2131297880, "field 'mTvAssetChange'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, 2131297877, "field 'mTvBalance'", TextView.class);
    target.mIvArrowRight = Utils.findRequiredViewAsType(source, 2131296970, "field 'mIvArrowRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssetHistoryAdapter.ViewHolder target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so any later unbind fails the check above.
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
