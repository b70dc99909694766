/*
 * Binds the tab strip and the pager of MarketMakingProfitRecordActivity, both required in the
 * layout, and nulls them again in unbind.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class MarketMakingProfitRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketMakingProfitRecordActivity mTarget;

  public MarketMakingProfitRecordActivity_ViewBinding(MarketMakingProfitRecordActivity target,
      View source) {
    super(target, source);

    mTarget = target;

    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout, "field 'mSmartTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MarketMakingProfitRecordActivity target = mTarget;
    // mTarget doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    mTarget = null;

    target.mSmartTabLayout = null;
    target.mViewPager = null;

    // The base binding is released after this screen's own fields.
    super.unbind();
  }
}
