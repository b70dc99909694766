/*
 * Binds the ranking ListView of MarketMakingLiquidityPoolActivity, which must exist in the layout,
 * and releases it in unbind, leaving any other binding to the base class.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.ListView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class MarketMakingLiquidityPoolActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketMakingLiquidityPoolActivity mTarget;

  public MarketMakingLiquidityPoolActivity_ViewBinding(MarketMakingLiquidityPoolActivity target,
      View source) {
    super(target, source);

    mTarget = target;

    target.mLvLiquidityPool = Utils.findRequiredViewAsType(source, R.id.lv_liquidity_pool, "field 'mLvLiquidityPool'", ListView.class);
  }

  @Override
  public void unbind() {
    MarketMakingLiquidityPoolActivity target = mTarget;
    // mTarget doubles as the bound flag, so a second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    mTarget = null;

    target.mLvLiquidityPool = null;

    super.unbind();
  }
}
