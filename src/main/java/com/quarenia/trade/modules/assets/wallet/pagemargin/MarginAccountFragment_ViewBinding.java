/*
 * Wires a MarginAccountFragment to the views of its inflated layout through ButterKnife: the
 * constructor finds each view by resource id in the source view, stores it in the fragment's
 * fields, and attaches debounced click listeners that forward taps to the fragment's handler
 * methods. Every view that gets a listener is also kept in a field of this binding, so unbind can
 * later remove the listeners and clear the fragment's view fields. The constructor must run before
 * the fragment touches its view fields, and unbind may be called only once per binding.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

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

public class MarginAccountFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null and uses that as its "already cleared"
     * flag.
     */
    private MarginAccountFragment target;

    /**
     * One field per view that has a click listener. Four of them (sort type, loan, repay, assets
     * transfer) have no matching fragment field, so these references are the only way unbind can
     * reach those views.
     */
    private View viewSecret;
    private View viewConvertCoinUnit;
    private View viewTurnOnProfitAndLoss;
    private View viewTodayProfitAndLossTitle;
    private View viewTodayProfitAndLossValue;
    private View viewSearch;
    private View viewAssetsRecord;
    private View viewAppBarLayout;
    private View viewSortType;
    private View viewLoan;
    private View viewRepay;
    private View viewAssetsTransfer;

    /**
     * Lookups fail fast: a missing id or a view of the wrong class throws during construction,
     * before any later binding step runs, so a layout change that drops or retypes one of these
     * ids breaks the whole screen.
     */
    public MarginAccountFragment_ViewBinding(final MarginAccountFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the fragment field and handler only so the error raised for
        // a missing view says what needed it.
        view = Utils.findRequiredView(source, R.id.iv_secret, "field 'mIvSecret' and method 'onSecretClick'");
        // castView checks the found view against ImageView and throws with the field name if the
        // layout holds a different class.
        target.mIvSecret = Utils.castView(view, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
        viewSecret = view;
        // The anonymous listener keeps a reference to the final target parameter, so the view
        // keeps the fragment reachable until unbind removes this listener.
        // DebouncingOnClickListener drops a tap that arrives before its re-enable post has run,
        // and it routes accepted taps through doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSecretClick();
            }
        });

        // Views bound only as fields, such as this amount text, get no listener and so need no
        // entry among the binding's view fields.
        target.mTvConvertCoinAmount = Utils.findRequiredViewAsType(source, R.id.tv_convert_coin_amount, "field 'mTvConvertCoinAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit' and method 'onConvertCoinUnitClick'");
        target.mTvConvertCoinUnit = Utils.castView(view, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit'", TextView.class);
        viewConvertCoinUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConvertCoinUnitClick();
            }
        });

        target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'mTvCurrency'", TextView.class);
        // Both this label and the today's value text below call onProfitAndLossClick, so a change
        // to that handler affects both views.
        view = Utils.findRequiredView(source, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss' and method 'onProfitAndLossClick'");
        target.mTvTurnOnProfitAndLoss = Utils.castView(view, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss'", TextView.class);
        viewTurnOnProfitAndLoss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfitAndLossClick();
            }
        });

        // The title calls its own handler, unlike the value text beside it.
        view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle' and method 'onTodayProfitAndLossTitleClick'");
        target.mTvTodayProfitAndLossTitle = Utils.castView(view, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle'", TextView.class);
        viewTodayProfitAndLossTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTodayProfitAndLossTitleClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue' and method 'onProfitAndLossClick'");
        target.mTvTodayProfitAndLossValue = Utils.castView(view, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue'", TextView.class);
        viewTodayProfitAndLossValue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfitAndLossClick();
            }
        });

        target.mSpaceAssetsBottom = Utils.findRequiredViewAsType(source, R.id.space_assets_bottom, "field 'mSpaceAssetsBottom'", Space.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onIvSearchClick'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvSearchClick();
            }
        });

        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_assets_record, "field 'mIvAssetsRecord' and method 'onAssetsRecordClick'");
        target.mIvAssetsRecord = Utils.castView(view, R.id.iv_assets_record, "field 'mIvAssetsRecord'", ImageView.class);
        viewAssetsRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAssetsRecordClick();
            }
        });

        target.mRvMarginAccount = Utils.findRequiredViewAsType(source, R.id.rv_margin_account, "field 'mRvMarginAccount'", RecyclerView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        // The whole app bar is clickable, so taps on its child views that have no listener of
        // their own can fall through to onAppBarLayoutClick.
        view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout' and method 'onAppBarLayoutClick'");
        target.mAppBarLayout = Utils.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        viewAppBarLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAppBarLayoutClick();
            }
        });

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mCbHideSmallAsset = Utils.findRequiredViewAsType(source, R.id.cb_hide_small_asset, "field 'mCbHideSmallAsset'", AppCompatCheckBox.class);
        // Bound for its click only: the fragment gets no field for this view, and only
        // viewSortType keeps hold of it.
        view = Utils.findRequiredView(source, R.id.ll_sort_type, "method 'onSortTypeClick'");
        viewSortType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortTypeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_loan, "method 'onLoanClick'");
        viewLoan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoanClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_repay, "method 'onRepayClick'");
        viewRepay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRepayClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_assets_transfer, "method 'onAssetsTransferClick'");
        viewAssetsTransfer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAssetsTransferClick();
            }
        });

    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the method go on using it after the field has
        // been cleared.
        MarginAccountFragment target = this.target;
        if (target == null) {
            // A second unbind, or one made after the binding is cleared, fails here, so callers
            // must unbind exactly once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The field is cleared before any other work, so a repeat call fails even if a later step
        // throws.
        this.target = null;

        // Setting these fields to null releases the fragment's references to the view tree; the
        // fragment must not read them after unbind.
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
        target.mRvMarginAccount = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mEtSearch = null;
        target.mCbHideSmallAsset = null;

        // Removing each listener drops the path from the view back to the fragment. Each call
        // expects its view field to still be set, which the single-call check above makes sure of.
        viewSecret.setOnClickListener(null);
        viewSecret = null;
        viewConvertCoinUnit.setOnClickListener(null);
        viewConvertCoinUnit = null;
        viewTurnOnProfitAndLoss.setOnClickListener(null);
        viewTurnOnProfitAndLoss = null;
        viewTodayProfitAndLossTitle.setOnClickListener(null);
        viewTodayProfitAndLossTitle = null;
        viewTodayProfitAndLossValue.setOnClickListener(null);
        viewTodayProfitAndLossValue = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewAssetsRecord.setOnClickListener(null);
        viewAssetsRecord = null;
        viewAppBarLayout.setOnClickListener(null);
        viewAppBarLayout = null;
        viewSortType.setOnClickListener(null);
        viewSortType = null;
        viewLoan.setOnClickListener(null);
        viewLoan = null;
        viewRepay.setOnClickListener(null);
        viewRepay = null;
        viewAssetsTransfer.setOnClickListener(null);
        viewAssetsTransfer = null;

    }
}
