/*
 * Binds VipDetailActivity's view fields to views from its layout by id and clears them again on
 * unbind. The constructor runs the base binding first, then looks up each required view, failing
 * if one is missing or has the wrong type. unbind nulls every field before delegating to the base
 * class and may be called only once.
 */
package com.quarenia.trade.modules.account.vip;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.base.component.viewpager.CustomViewPager;
import com.quarenia.trade.widget.TextWithDrawableView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

public class VipDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity; set to null by unbind, which also marks the binding as cleared.
   */
  private VipDetailActivity target;

  public VipDetailActivity_ViewBinding(VipDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted field name appears in that error.
    target.mTvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'mTvVipLevel'", TextView.class);
    target.mTvCetAmount = Utils.findRequiredViewAsType(source, R.id.tv_cet_amount, "field 'mTvCetAmount'", TextWithDrawableView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mTvLeftLevelCet = Utils.findRequiredViewAsType(source, R.id.tv_left_level_cet, "field 'mTvLeftLevelCet'", TextView.class);
    target.mTvRightLevelCet = Utils.findRequiredViewAsType(source, R.id.tv_right_level_cet, "field 'mTvRightLevelCet'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRule4 = Utils.findRequiredViewAsType(source, R.id.tv_rule4, "field 'mTvRule4'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    // The toolbar is bound as a plain View, so no type check applies.
    target.mToolBar = Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
  }

  @Override
  public void unbind() {
    VipDetailActivity target = this.target;
    // A second unbind fails here rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVipLevel = null;
    target.mTvCetAmount = null;
    target.mPbProgress = null;
    target.mTvLeftLevelCet = null;
    target.mTvRightLevelCet = null;
    target.mTvTime = null;
    target.mTvRule4 = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mScrollView = null;
    target.mToolBar = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
