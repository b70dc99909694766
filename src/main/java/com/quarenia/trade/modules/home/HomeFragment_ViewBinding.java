/*
 * Connects HomeFragment's fields to the views of its layout through ButterKnife. The constructor
 * looks up each required view by id, casts it to the field's type, stores it on the fragment, and
 * wires three tap targets to the fragment's handler methods. It keeps references to those three
 * clickable views so unbind can detach their listeners later. Binding must happen before the
 * fragment uses any of these fields, and unbind may run only once; afterwards every field it set
 * is null.
 */
package com.quarenia.trade.modules.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.banner.ADViewPager;
import com.quarenia.trade.widget.banner.DotIndicatorLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check in unbind relies on this to reject a second call.
   */
  private HomeFragment target;

  /**
   * Held only so unbind can clear the click listener on the account icon.
   */
  private View accountView;

  private View messageView;

  private View searchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is missing from the layout or the view has another type.
    target.mNsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'mNsvContent'", NestedScrollView.class);
    // The view is fetched untyped first because it serves both as a field and as a click source;
    // castView then checks its type separately.
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'mIvAccount' and method 'onAccountClick'");
    target.mIvAccount = Utils.castView(view, R.id.iv_account, "field 'mIvAccount'", ImageView.class);
    accountView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous tap's re-enable has
    // run, so a quick double-tap calls onAccountClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountClick();
      }
    });
    // The search icon is bound as a field only, and the search tap is handled by its container
    // below.
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mFlBannerContainer = Utils.findRequiredViewAsType(source, R.id.fl_banner_container, "field 'mFlBannerContainer'", FrameLayout.class);
    target.mVpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'mVpBanner'", ADViewPager.class);
    target.mDotIndicatorBanner = Utils.findRequiredViewAsType(source, R.id.dot_indicator_banner, "field 'mDotIndicatorBanner'", DotIndicatorLayout.class);
    // This is the flipper that AnnouncementCallback fills with announcement titles.
    target.mVfAnnouncement = Utils.findRequiredViewAsType(source, R.id.vf_announcement, "field 'mVfAnnouncement'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onMessageClick'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick();
      }
    });
    target.mRankingTabLayout = Utils.findRequiredViewAsType(source, R.id.ranking_tab_layout, "field 'mRankingTabLayout'", SmartTabLayout.class);
    target.mVpRanking = Utils.findRequiredViewAsType(source, R.id.vp_ranking, "field 'mVpRanking'", ViewPager.class);
    target.mVpRecommendMarket = Utils.findRequiredViewAsType(source, R.id.vp_recommend_market, "field 'mVpRecommendMarket'", ViewPager.class);
    target.mDotIndicatorRecommendMarket = Utils.findRequiredViewAsType(source, R.id.dot_indicator_recommend_market, "field 'mDotIndicatorRecommendMarket'", DotIndicatorLayout.class);
    target.mVpQuickEntrance = Utils.findRequiredViewAsType(source, R.id.vp_quick_entrance, "field 'mVpQuickEntrance'", ViewPager.class);
    target.mDotIndicatorQuickEntrance = Utils.findRequiredViewAsType(source, R.id.dot_indicator_quick_entrance, "field 'mDotIndicatorQuickEntrance'", DotIndicatorLayout.class);
    target.mFlQuickEntrance = Utils.findRequiredViewAsType(source, R.id.fl_quick_entrance, "field 'mFlQuickEntrance'", FrameLayout.class);
    target.mTvDividerQuickEntrance = Utils.findRequiredViewAsType(source, R.id.tv_divider_quick_entrance, "field 'mTvDividerQuickEntrance'", TextView.class);
    target.mContainerRecommendMarket = Utils.findRequiredViewAsType(source, R.id.container_recommend_market, "field 'mContainerRecommendMarket'", FrameLayout.class);
    target.mDividerRecommendMarket = Utils.findRequiredViewAsType(source, R.id.divider_recommend_market, "field 'mDividerRecommendMarket'", TextView.class);
    target.mTvGuideLine = Utils.findRequiredViewAsType(source, R.id.tv_guide_line, "field 'mTvGuideLine'", TextView.class);
    // iv_search_container has no matching field, so it is kept only in searchView for listener
    // cleanup.
    view = Utils.findRequiredView(source, R.id.iv_search_container, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, the layout's views can no longer be reached through the
    // fragment.
    target.mNsvContent = null;
    target.mIvAccount = null;
    target.mIvSearch = null;
    target.mFlBannerContainer = null;
    target.mVpBanner = null;
    target.mDotIndicatorBanner = null;
    target.mVfAnnouncement = null;
    target.mIvMessage = null;
    target.mRankingTabLayout = null;
    target.mVpRanking = null;
    target.mVpRecommendMarket = null;
    target.mDotIndicatorRecommendMarket = null;
    target.mVpQuickEntrance = null;
    target.mDotIndicatorQuickEntrance = null;
    target.mFlQuickEntrance = null;
    target.mTvDividerQuickEntrance = null;
    target.mContainerRecommendMarket = null;
    target.mDividerRecommendMarket = null;
    target.mTvGuideLine = null;

    // Removing the listeners stops the views from reaching the fragment through their click
    // callbacks.
    accountView.setOnClickListener(null);
    accountView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
