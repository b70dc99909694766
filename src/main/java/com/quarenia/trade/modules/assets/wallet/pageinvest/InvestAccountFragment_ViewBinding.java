/*
 * Binds InvestAccountFragment's fields and click handlers to views found in the layout passed as
 * source, using ButterKnife. The constructor looks up each required id, casts the view into the
 * matching fragment field and, for clickable views, installs a DebouncingOnClickListener that
 * forwards to a fragment method. It keeps its own reference to every clickable view so that unbind
 * can detach the listeners later, including on views the fragment has no field for. unbind works
 * only once after construction: it clears the fragment's view fields, drops the listeners and then
 * rejects further calls.
 */
package com.quarenia.trade.modules.assets.wallet.pageinvest;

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

public class InvestAccountFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so it also serves as the flag that tells whether bindings were already
     * cleared.
     */
    private InvestAccountFragment target;

    /**
     * These view fields exist only so unbind can remove the listeners; they are assigned in the
     * constructor and nulled in unbind.
     */
    private View viewSecret;

    private View viewConvertCoinUnit;

    private View viewTurnOnProfitAndLoss;

    private View viewTodayProfitAndLossTitle;

    private View viewTodayProfitAndLossValue;

    private View viewSearch;

    private View viewAssetsRecord;

    private View viewSortType;

    private View viewAppBarLayout;

    public InvestAccountFragment_ViewBinding(final InvestAccountFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once if the id is absent from source, and the description
        // string names the field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.iv_secret, "field 'mIvSecret' and method 'onSecretClick'");
        // castView fails if the view is not an ImageView, so the field never holds a view of the
        // wrong type.
        target.mIvSecret = Utils.castView(view, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
        viewSecret = view;
        // Clicks go through DebouncingOnClickListener, which calls doClick; handlers run on the fragment
        // passed in, not on this binder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSecretClick();
            }
        });

        // Views with a field but no click handler use findRequiredViewAsType, which does the
        // lookup and the cast in one call and keeps no extra reference here.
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

        // The profit-and-loss toggle text and the value text below both call onProfitAndLossClick;
        // only the title has a handler of its own.
        view = Utils.findRequiredView(source, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss' and method 'onProfitAndLossClick'");
        target.mTvTurnOnProfitAndLoss = Utils.castView(view, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss'", TextView.class);
        viewTurnOnProfitAndLoss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfitAndLossClick();
            }
        });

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

        target.mRvInvestAccount = Utils.findRequiredViewAsType(source, R.id.rv_invest_account, "field 'mRvInvestAccount'", RecyclerView.class);

        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);

        // The AppBarLayout is bound with the Material component type and gets a click handler like
        // the smaller views.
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

        // The sort icon and the introduction text have handlers but no fragment field, so
        // viewSortType and viewIntroduction are the only references to them.
        view = Utils.findRequiredView(source, R.id.iv_sort_type, "method 'onSortTypeClick'");
        viewSortType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortTypeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_introduction, "method 'onIntroductionClick'");
        viewIntroduction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIntroductionClick();
            }
        });
    }

    /**
     * Although it is declared below the constructor, this field has no initializer, so it keeps
     * the value the constructor assigned.
     */
    private View viewIntroduction;

    @Override
    public void unbind() {
        // Copying target into a local first lets the field be nulled straight away while the
        // remaining lines still reach the fragment.
        InvestAccountFragment target = this.target;
        // A second call throws here, before any field is touched, so the view fields below are
        // always non-null when their listeners are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields releases the fragment's references to the views of the bound
        // layout.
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
        target.mRvInvestAccount = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mEtSearch = null;
        target.mCbHideSmallAsset = null;

        // Each listener is an anonymous class that captures the constructor's final target
        // parameter, so setting the listeners to null also drops the views' links to the fragment.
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
        viewIntroduction.setOnClickListener(null);
        viewIntroduction = null;
    }
}
