/*
 * Binds views in a spot-account fragment's root view to that fragment's fields and routes their
 * clicks to its handler methods. The constructor does all the binding in one pass.
 * `findRequiredView` and `findRequiredViewAsType` look each id up under `source` and fail with an
 * exception carrying the description string if the id is absent or the view has the wrong type.
 * `unbind()` undoes the work: it nulls the fragment's view fields and detaches every listener the
 * constructor attached. It may run once per binding; a second call throws.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The instance returned to the caller is the handle used to release the bindings through
 * `unbind()`.
 */
public class SpotAccountFragment_ViewBinding implements Unbinder {
    /**
     * Cleared to null by `unbind()`, and that null is what marks the bindings as already released.
     */
    private SpotAccountFragment target;

    /**
     * Each clickable view is kept in its own field only so `unbind()` can remove the listener from
     * that same view instance.
     */
    private View secretView;

    private View convertCoinUnitView;

    private View turnOnProfitAndLossView;

    private View todayProfitAndLossTitleView;

    private View todayProfitAndLossValueView;

    private View searchView;

    private View assetsRecordView;

    private View appBarLayoutView;

    private View sortTypeView;

    private View depositView;

    private View withdrawView;

    private View transferView;

    private View smallCoinExchangeView;

    /**
     * `source` must already contain every id listed below, or construction stops at the first one
     * missing and no binding object is produced.
     */
    public SpotAccountFragment_ViewBinding(final SpotAccountFragment target, View source) {
        this.target = target;

        // Scratch variable, reused for each view that needs both a field and a click listener.
        View view;
        // The description names both the field and the handler, so a lookup failure message
        // identifies everything this id is used for.
        view = Utils.findRequiredView(source, R.id.iv_secret, "field 'mIvSecret' and method 'onSecretClick'");
        // `castView` checks the found view against `ImageView`; a mismatch in the layout throws
        // here instead of at first use.
        target.mIvSecret = Utils.castView(view, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
        secretView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the main thread
        // has handled the previous one. The flag is shared by all such listeners, so a quick tap
        // on two different bound views fires only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSecretClick();
            }
        });
        // Display-only views get a field but no listener, so no extra reference is kept for them.
        target.mTvConvertCoinAmount = Utils.findRequiredViewAsType(source, R.id.tv_convert_coin_amount, "field 'mTvConvertCoinAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit' and method 'onConvertCoinUnitClick'");
        target.mTvConvertCoinUnit = Utils.castView(view, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit'", TextView.class);
        convertCoinUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConvertCoinUnitClick();
            }
        });
        target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'mTvCurrency'", TextView.class);
        // This view and the today value view both forward to `onProfitAndLossClick`, so tapping
        // either one has the same effect.
        view = Utils.findRequiredView(source, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss' and method 'onProfitAndLossClick'");
        target.mTvTurnOnProfitAndLoss = Utils.castView(view, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss'", TextView.class);
        turnOnProfitAndLossView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfitAndLossClick();
            }
        });
        // The title of today's profit and loss has its own handler, separate from the value beside
        // it.
        view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle' and method 'onTodayProfitAndLossTitleClick'");
        target.mTvTodayProfitAndLossTitle = Utils.castView(view, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle'", TextView.class);
        todayProfitAndLossTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTodayProfitAndLossTitleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue' and method 'onProfitAndLossClick'");
        target.mTvTodayProfitAndLossValue = Utils.castView(view, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue'", TextView.class);
        todayProfitAndLossValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfitAndLossClick();
            }
        });
        // These three views are only assigned to fields; any behaviour they have is set up by the
        // fragment itself.
        target.mClDepositWithdrawNotification = Utils.findRequiredViewAsType(source, R.id.cl_deposit_withdraw_notification, "field 'mClDepositWithdrawNotification'", ConstraintLayout.class);
        target.mSpaceAssetsBottom = Utils.findRequiredViewAsType(source, R.id.space_assets_bottom, "field 'mSpaceAssetsBottom'", Space.class);
        target.mVfDepositWithdraw = Utils.findRequiredViewAsType(source, R.id.vf_deposit_withdraw, "field 'mVfDepositWithdraw'", ViewFlipper.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onIvSearchClick'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvSearchClick();
            }
        });
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_assets_record, "field 'mIvAssetsRecord' and method 'onAssetsRecordClick'");
        target.mIvAssetsRecord = Utils.castView(view, R.id.iv_assets_record, "field 'mIvAssetsRecord'", ImageView.class);
        assetsRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAssetsRecordClick();
            }
        });
        target.mRvAssets = Utils.findRequiredViewAsType(source, R.id.rv_assets, "field 'mRvAssets'", RecyclerView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        // The whole app bar is clickable. Child views with their own listeners normally take their
        // taps first, so this handler sees taps elsewhere on the bar.
        view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout' and method 'onAppBarLayoutClick'");
        target.mAppBarLayout = Utils.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        appBarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAppBarLayoutClick();
            }
        });
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mCbHideSmallAsset = Utils.findRequiredViewAsType(source, R.id.cb_hide_small_asset, "field 'mCbHideSmallAsset'", AppCompatCheckBox.class);
        // Sort, deposit, withdraw, transfer and small-coin exchange are bound for clicks only. The
        // fragment has no field for them, which is why each description mentions just a method.
        view = Utils.findRequiredView(source, R.id.iv_sort_type, "method 'onSortTypeClick'");
        sortTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortTypeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_deposit, "method 'onDepositClick'");
        depositView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDepositClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onWithdrawClick'");
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWithdrawClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transfer, "method 'onTransferClick'");
        transferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTransferClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_small_coin_exchange, "method 'onSmallCoinExchangeClick'");
        smallCoinExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSmallCoinExchangeClick();
            }
        });
    }

    /**
     * Reads `target` into a local and nulls the field before clearing anything else, so a repeated
     * call throws instead of touching views that were already released.
     */
    @Override
    public void unbind() {
        SpotAccountFragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fragment's fields drops its references to the old view tree. The fragment
        // must not touch these fields after this point until it is bound again.
        target.mIvSecret = null;
        target.mTvConvertCoinAmount = null;
        target.mTvConvertCoinUnit = null;
        target.mTvCurrency = null;
        target.mTvTurnOnProfitAndLoss = null;
        target.mTvTodayProfitAndLossTitle = null;
        target.mTvTodayProfitAndLossValue = null;
        target.mClDepositWithdrawNotification = null;
        target.mSpaceAssetsBottom = null;
        target.mVfDepositWithdraw = null;
        target.mIvSearch = null;
        target.mLlSearch = null;
        target.mIvAssetsRecord = null;
        target.mRvAssets = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mEtSearch = null;
        target.mCbHideSmallAsset = null;
        // All thirteen retained views are assigned in the constructor, so none of them is null
        // here after a successful construction.
        secretView.setOnClickListener(null);
        secretView = null;
        convertCoinUnitView.setOnClickListener(null);
        convertCoinUnitView = null;
        turnOnProfitAndLossView.setOnClickListener(null);
        turnOnProfitAndLossView = null;
        todayProfitAndLossTitleView.setOnClickListener(null);
        todayProfitAndLossTitleView = null;
        todayProfitAndLossValueView.setOnClickListener(null);
        todayProfitAndLossValueView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        assetsRecordView.setOnClickListener(null);
        assetsRecordView = null;
        appBarLayoutView.setOnClickListener(null);
        appBarLayoutView = null;
        sortTypeView.setOnClickListener(null);
        sortTypeView = null;
        depositView.setOnClickListener(null);
        depositView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        transferView.setOnClickListener(null);
        transferView = null;
        smallCoinExchangeView.setOnClickListener(null);
        smallCoinExchangeView = null;
    }
}
