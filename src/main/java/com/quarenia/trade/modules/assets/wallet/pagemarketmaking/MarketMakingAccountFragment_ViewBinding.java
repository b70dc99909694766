/*
 * Binds the market-making account fragment to its inflated layout: the constructor looks up each
 * required view in the source hierarchy, stores it in the fragment's fields, and attaches
 * debounced click listeners that call the fragment's handler methods. unbind reverses this by
 * clearing the fragment's view fields and removing each listener, and it may be called only once
 * per binding. The constructor must run after the layout holding all these ids is inflated,
 * because a missing id or a wrong widget type throws at once instead of leaving a null field. Both
 * profit-and-loss texts lead to the same handler, while the title beside them has its own.
 */
package com.quarenia.trade.modules.assets.wallet.pagemarketmaking;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Implements Butter Knife's Unbinder, so the fragment can keep this instance and release its views
 * through one call.
 */
public class MarketMakingAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; a null here marks a binding that was already cleared.
   */
  private MarketMakingAccountFragment target;

  /**
   * This and the other View fields below hold only views that received a click listener, so unbind
   * can detach each one; views bound only to a field need no such slot.
   */
  private View view2131297084;

  private View view2131298020;

  private View view2131298728;

  private View view2131298668;

  private View view2131298669;

  private View view2131297083;

  private View view2131296975;

  private View view2131296343;

  private View view2131297090;

  private View view2131298214;

  /**
   * source is the root that is searched; the fragment's fields are written directly, so they must
   * be visible to this package.
   */
  public MarketMakingAccountFragment_ViewBinding(MarketMakingAccountFragment target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, before its reference is copied
    // into the matching field and slot.
    View view;
    // The description string names the field and method, and Butter Knife puts it in the exception
    // it throws when the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_secret, "field 'mIvSecret' and method 'onSecretClick'");
    target.mIvSecret = Utils.castView(view, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
    view2131297084 = view;
    // The anonymous listeners capture the constructor's target parameter rather than this.target,
    // so they keep calling the fragment even after unbind unless they are removed there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecretClick();
      }
    });
    target.mTvConvertCoinAmount = Utils.findRequiredViewAsType(source, R.id.tv_convert_coin_amount, "field 'mTvConvertCoinAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit' and method 'onConvertCoinUnitClick'");
    target.mTvConvertCoinUnit = Utils.castView(view, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit'", TextView.class);
    view2131298020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConvertCoinUnitClick();
      }
    });
    target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'mTvCurrency'", TextView.class);
    // Both this text and today's value below invoke onProfitAndLossClick, so a change to that
    // handler affects taps on either view.
    view = Utils.findRequiredView(source, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss' and method 'onProfitAndLossClick'");
    target.mTvTurnOnProfitAndLoss = Utils.castView(view, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss'", TextView.class);
    view2131298728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfitAndLossClick();
      }
    });
    // Unlike the value beneath it, the title has its own handler.
    view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle' and method 'onTodayProfitAndLossTitleClick'");
    target.mTvTodayProfitAndLossTitle = Utils.castView(view, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle'", TextView.class);
    view2131298668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTodayProfitAndLossTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue' and method 'onProfitAndLossClick'");
    target.mTvTodayProfitAndLossValue = Utils.castView(view, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue'", TextView.class);
    view2131298669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfitAndLossClick();
      }
    });
    target.mSpaceAssetsBottom = Utils.findRequiredViewAsType(source, R.id.space_assets_bottom, "field 'mSpaceAssetsBottom'", Space.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onIvSearchClick'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvSearchClick();
      }
    });
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_assets_record, "field 'mIvAssetsRecord' and method 'onAssetsRecordClick'");
    target.mIvAssetsRecord = Utils.castView(view, R.id.iv_assets_record, "field 'mIvAssetsRecord'", ImageView.class);
    view2131296975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssetsRecordClick();
      }
    });
    target.mRvMarketMakingAccount = Utils.findRequiredViewAsType(source, R.id.rv_market_making_account, "field 'mRvMarketMakingAccount'", RecyclerView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout' and method 'onAppBarLayoutClick'");
    target.mAppBarLayout = Utils.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppBarLayoutClick();
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mCbHideSmallAsset = Utils.findRequiredViewAsType(source, R.id.cb_hide_small_asset, "field 'mCbHideSmallAsset'", AppCompatCheckBox.class);
    // Sort type and introduction get listeners only, with no fragment field, so the fragment
    // cannot reach these views through the binding.
    view = Utils.findRequiredView(source, R.id.ll_sort_type, "method 'onSortTypeClick'");
    view2131297090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_introduction, "method 'onIntroductionClick'");
    view2131298214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntroductionClick();
      }
    });
  }

  /**
   * Nulls the fragment's view fields so the fragment holds no views from this binding afterwards,
   * then detaches every listener.
   */
  @Override
  public void unbind() {
    MarketMakingAccountFragment target = this.target;
    // A second call throws here instead of dereferencing listener slots that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so that any later call fails the check above.
    this.target = null;

    target.mIvSecret = null;
    target.mTvConvertCoinAmount = null;
    target.mTvConvertCoinUnit = null;
    target.mTvCurrency = null;
    target.mTvTurnOnProfitAndLoss = null;
    target.mTvTodayProfitAndLossTitle = null;
    target.mTvTodayProfitAndLossValue = null;
    target.mSpaceAssetsBottom = null;
    target.mIvSearch = null;
    target.mLlSearch = null;
    target.mIvAssetsRecord = null;
    target.mRvMarketMakingAccount = null;
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mEtSearch = null;
    target.mCbHideSmallAsset = null;

    // Removing each listener drops the fragment reference it captured, and nulling the slot lets
    // the view itself go.
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
    view2131298020.setOnClickListener(null);
    view2131298020 = null;
    view2131298728.setOnClickListener(null);
    view2131298728 = null;
    view2131298668.setOnClickListener(null);
    view2131298668 = null;
    view2131298669.setOnClickListener(null);
    view2131298669 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
    view2131296975.setOnClickListener(null);
    view2131296975 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
    view2131298214.setOnClickListener(null);
    view2131298214 = null;
  }
}
