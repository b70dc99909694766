/*
 * Binds the account overview fragment to its inflated layout: the constructor finds each required
 * view, assigns it to a fragment field, and gives clickable ones a debounced listener that calls a
 * fragment handler, and unbind clears those fields and listeners. The first seven bindings use the
 * same ids, fields and handlers as the market-making account binding, so both layouts must carry
 * views with those ids. After them come display-only views for the asset proportion, the pie chart
 * and the per-account amounts, then click-only rows and buttons for the accounts and for deposit,
 * withdraw and transfer. unbind may run only once, and any missing or mistyped view throws during
 * construction.
 */
package com.quarenia.trade.modules.assets.wallet.pageoverview;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Holds the fragment and the listener-bearing views between construction and unbind.
 */
public class AccountOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null means the binding was already released.
   */
  private AccountOverviewFragment target;

  /**
   * This and the View fields after it keep each view that received a listener, so unbind can
   * remove it; display-only views have no slot here.
   */
  private View view2131297084;

  private View view2131298020;

  private View view2131298728;

  private View view2131298668;

  private View view2131298669;

  /**
   * The slots from here on belong to the account rows and then the deposit, withdraw and transfer
   * actions, in the order they are bound.
   */
  private View view2131298591;

  private View view2131298297;

  private View view2131298431;

  private View view2131298222;

  private View view2131298317;

  private View view2131298058;

  private View view2131298772;

  /**
   * The last slot belongs to the transfer button, bound at the end of the constructor.
   */
  private View view2131297883;

  /**
   * source must contain every id looked up below; a missing id throws an IllegalStateException
   * naming the field or method from the description string.
   */
  public AccountOverviewFragment_ViewBinding(AccountOverviewFragment target, View source) {
    this.target = target;

    View view;
    // Reused local that carries each clickable view from lookup to its field, its saved slot and
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_secret, "field 'mIvSecret' and method 'onSecretClick'");
    target.mIvSecret = Utils.castView(view, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
    view2131297084 = view;
    // The listener captures the constructor parameter target, not the field, so it would still
    // call the fragment after unbind if it were left attached.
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
    // As in the market-making binding, this text and today's value both lead to
    // onProfitAndLossClick, while the title has its own handler.
    view = Utils.findRequiredView(source, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss' and method 'onProfitAndLossClick'");
    target.mTvTurnOnProfitAndLoss = Utils.castView(view, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss'", TextView.class);
    view2131298728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfitAndLossClick();
      }
    });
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
    // These views are display-only: they are cast to their declared widget types and receive no
    // listener, so a type mismatch in the layout throws here.
    target.mTvAssetsProportion = Utils.findRequiredViewAsType(source, R.id.tv_assets_proportion, "field 'mTvAssetsProportion'", TextView.class);
    // The pie chart comes from the MPAndroidChart library and is looked up like any other view.
    target.mPieChartAssets = Utils.findRequiredViewAsType(source, R.id.pie_chart_assets, "field 'mPieChartAssets'", PieChart.class);
    target.mTvSpotAccountConvertCoin = Utils.findRequiredViewAsType(source, R.id.tv_spot_account_convert_coin, "field 'mTvSpotAccountConvertCoin'", TextView.class);
    target.mTvSpotAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_spot_account_currency, "field 'mTvSpotAccountCurrency'", TextView.class);
    target.mTvMarginAccountConvertCoin = Utils.findRequiredViewAsType(source, R.id.tv_margin_account_convert_coin, "field 'mTvMarginAccountConvertCoin'", TextView.class);
    target.mTvMarginAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_margin_account_currency, "field 'mTvMarginAccountCurrency'", TextView.class);
    target.mTvPerpetualAccountConvertCoin = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_account_convert_coin, "field 'mTvPerpetualAccountConvertCoin'", TextView.class);
    target.mTvPerpetualAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_perpetual_account_currency, "field 'mTvPerpetualAccountCurrency'", TextView.class);
    target.mTvInvestAccountConvertCoin = Utils.findRequiredViewAsType(source, R.id.tv_invest_account_convert_coin, "field 'mTvInvestAccountConvertCoin'", TextView.class);
    target.mTvInvestAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_invest_account_currency, "field 'mTvInvestAccountCurrency'", TextView.class);
    target.mTvMarketMakingAccountConvertCoin = Utils.findRequiredViewAsType(source, R.id.tv_market_making_account_convert_coin, "field 'mTvMarketMakingAccountConvertCoin'", TextView.class);
    target.mTvMarketMakingAccountCurrency = Utils.findRequiredViewAsType(source, R.id.tv_market_making_account_currency, "field 'mTvMarketMakingAccountCurrency'", TextView.class);
    // The notification container and its flipper are both bound as fields, while the deposit,
    // withdraw and transfer actions further down are bound for clicks only.
    target.mClDepositWithdrawNotification = Utils.findRequiredViewAsType(source, R.id.cl_deposit_withdraw_notification, "field 'mClDepositWithdrawNotification'", ConstraintLayout.class);
    target.mSpaceAssetsBottom = Utils.findRequiredViewAsType(source, R.id.space_assets_bottom, "field 'mSpaceAssetsBottom'", Space.class);
    target.mVfDepositWithdraw = Utils.findRequiredViewAsType(source, R.id.vf_deposit_withdraw, "field 'mVfDepositWithdraw'", ViewFlipper.class);
    // Each account row is bound only for clicks, with one fragment handler per account type; the
    // fragment has no field for these rows.
    view = Utils.findRequiredView(source, R.id.ll_spot_account, "method 'onSpotAccountClick'");
    view2131298591 = view;
    // Every account-row listener calls a no-argument handler, so the clicked view itself is not
    // passed on to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpotAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_margin_account, "method 'onMarginAccountClick'");
    view2131298297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarginAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_perpetual_account, "method 'onPerpetualAccountClick'");
    view2131298431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerpetualAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invest_account, "method 'onInvestAccountClick'");
    view2131298222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvestAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_market_making_account, "method 'onMarketMakingAccountClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarketMakingAccountClick();
      }
    });
    // Deposit, withdraw and transfer are likewise click-only bindings.
    view = Utils.findRequiredView(source, R.id.tv_deposit, "method 'onDepositClick'");
    view2131298058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepositClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onWithdrawClick'");
    view2131298772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer, "method 'onTransferClick'");
    view2131297883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransferClick();
      }
    });
  }

  /**
   * Releases the binding once; afterwards the fragment keeps no view references from it.
   */
  @Override
  public void unbind() {
    AccountOverviewFragment target = this.target;
    // A repeated call throws instead of dereferencing listener slots that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even a call that fails partway leaves the binding marked as released.
    this.target = null;

    // Display-only fields are nulled here too, even though they never got a listener.
    target.mIvSecret = null;
    target.mTvConvertCoinAmount = null;
    target.mTvConvertCoinUnit = null;
    target.mTvCurrency = null;
    target.mTvTurnOnProfitAndLoss = null;
    target.mTvTodayProfitAndLossTitle = null;
    target.mTvTodayProfitAndLossValue = null;
    target.mTvAssetsProportion = null;
    target.mPieChartAssets = null;
    target.mTvSpotAccountConvertCoin = null;
    target.mTvSpotAccountCurrency = null;
    target.mTvMarginAccountConvertCoin = null;
    target.mTvMarginAccountCurrency = null;
    target.mTvPerpetualAccountConvertCoin = null;
    target.mTvPerpetualAccountCurrency = null;
    target.mTvInvestAccountConvertCoin = null;
    target.mTvInvestAccountCurrency = null;
    target.mTvMarketMakingAccountConvertCoin = null;
    target.mTvMarketMakingAccountCurrency = null;
    target.mClDepositWithdrawNotification = null;
    target.mSpaceAssetsBottom = null;
    target.mVfDepositWithdraw = null;

    // Detaching each listener drops the fragment reference it captured, and nulling the slot
    // releases the view.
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
    view2131298591.setOnClickListener(null);
    view2131298591 = null;
    view2131298297.setOnClickListener(null);
    view2131298297 = null;
    view2131298431.setOnClickListener(null);
    view2131298431 = null;
    view2131298222.setOnClickListener(null);
    view2131298222 = null;
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131298772.setOnClickListener(null);
    view2131298772 = null;
    view2131297883.setOnClickListener(null);
    view2131297883 = null;
  }
}
