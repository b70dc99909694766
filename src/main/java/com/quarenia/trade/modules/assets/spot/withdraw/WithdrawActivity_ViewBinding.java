/*
 * Binds WithdrawActivity's view fields from its inflated layout. It wires three click targets, the
 * confirming-balance tips icon, the withdraw lead text and the coin selector row, to the
 * activity's handlers through debouncing listeners. Every lookup is required, so a missing ID or
 * wrong view type fails at construction. unbind reverses the work in one pass, nulling the fields
 * and listeners, and then defers to the base binding.
 */
package com.quarenia.trade.modules.assets.spot.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class WithdrawActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value is what makes a second unbind throw.
   */
  private WithdrawActivity target;

  /**
   * The three view fields exist only so unbind can detach the click listeners it set on them.
   */
  private View view2131297067;

  private View view2131298782;

  private View view2131297502;

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvWithdrawCoin = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_coin, "field 'mTvWithdrawCoin'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_amount, "field 'mTvAvailableAmount'", TextView.class);
    target.mTvAvailableAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_available_amount_unit, "field 'mTvAvailableAmountUnit'", TextView.class);
    target.mTvWithdrawRemainingAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_remaining_amount, "field 'mTvWithdrawRemainingAmount'", TextView.class);
    target.mTvWithdrawDailyLimitAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_daily_limit_amount, "field 'mTvWithdrawDailyLimitAmount'", TextView.class);
    // findRequiredView plus castView is used instead of the typed lookup because the same view
    // serves as a typed field and as a click source. The description string names both in any
    // failure message.
    view = Utils.findRequiredView(source, R.id.iv_confirming_balance_tips, "field 'mIvConfirmingBalanceTips' and method 'onConfirmingBalanceTipsClick'");
    target.mIvConfirmingBalanceTips = Utils.castView(view, R.id.iv_confirming_balance_tips, "field 'mIvConfirmingBalanceTips'", ImageView.class);
    view2131297067 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so fast double
    // taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmingBalanceTipsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_lead, "field 'mTvWithdrawLead' and method 'onWithdrawLeadClick'");
    target.mTvWithdrawLead = Utils.castView(view, R.id.tv_withdraw_lead, "field 'mTvWithdrawLead'", TextView.class);
    view2131298782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawLeadClick();
      }
    });
    target.mLlWithdrawLead = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_lead, "field 'mLlWithdrawLead'", LinearLayout.class);
    target.mStlWithdrawType = Utils.findRequiredViewAsType(source, R.id.stl_withdraw_type, "field 'mStlWithdrawType'", SmartTabLayout.class);
    target.mVpWithdraw = Utils.findRequiredViewAsType(source, R.id.vp_withdraw, "field 'mVpWithdraw'", ViewPager.class);
    // Only a click handler is bound for the coin selector row, with no activity field, so
    // view2131297502 is its sole reference here.
    view = Utils.findRequiredView(source, R.id.ll_select_coin, "method 'onSelectCoinClick'");
    view2131297502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCoinClick();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // The target is checked and cleared first, so unbinding twice fails loudly instead of touching
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWithdrawCoin = null;
    target.mLlContent = null;
    target.mAppBarLayout = null;
    target.mTvAvailableAmount = null;
    target.mTvAvailableAmountUnit = null;
    target.mTvWithdrawRemainingAmount = null;
    target.mTvWithdrawDailyLimitAmount = null;
    target.mIvConfirmingBalanceTips = null;
    target.mTvWithdrawLead = null;
    target.mLlWithdrawLead = null;
    target.mStlWithdrawType = null;
    target.mVpWithdraw = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131298782.setOnClickListener(null);
    view2131298782 = null;
    view2131297502.setOnClickListener(null);
    view2131297502 = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
