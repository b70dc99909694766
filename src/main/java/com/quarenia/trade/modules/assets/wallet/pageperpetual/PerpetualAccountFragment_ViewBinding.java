/*
 * Links the views and click handlers of PerpetualAccountFragment to its layout. The constructor
 * looks up each id under the source view. Views that have a handler are also kept in their own
 * field here, so unbind can remove the listener later. Both the turn-on-profit-and-loss view and
 * the today-value view call onProfitAndLossClick, and the ll_sort_type view has a handler but no
 * fragment field. unbind nulls the fragment fields and then detaches every listener; a second call
 * throws.
 */
package com.quarenia.trade.modules.assets.wallet.pageperpetual;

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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PerpetualAccountFragment_ViewBinding implements Unbinder {

    private PerpetualAccountFragment target;
    /**
     * Held only so unbind can remove the listener from the view.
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

    /**
     * Views with a handler are found with Utils.findRequiredView and then cast with Utils.castView. Plain fields use Utils.findRequiredViewAsType.
     */
    public PerpetualAccountFragment_ViewBinding(final PerpetualAccountFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception that findRequiredView throws if the id
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_secret, "field 'mIvSecret' and method 'onSecretClick'");
        // castView throws if the view found is not an ImageView.
        target.mIvSecret = Utils.castView(view, R.id.iv_secret, "field 'mIvSecret'",
            ImageView.class);
        secretView = view;
        // The click goes through ButterKnife's DebouncingOnClickListener, which forwards it to
        // doClick and then to the fragment handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onSecretClick();
            }
        });
        target.mTvConvertCoinAmount = Utils.findRequiredViewAsType(source, R.id.tv_convert_coin_amount, "field 'mTvConvertCoinAmount'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit' and method 'onConvertCoinUnitClick'");
        target.mTvConvertCoinUnit = Utils.castView(view, R.id.tv_convert_coin_unit, "field 'mTvConvertCoinUnit'",
            TextView.class);
        convertCoinUnitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onConvertCoinUnitClick();
            }
        });
        target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'mTvCurrency'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss' and method 'onProfitAndLossClick'");
        target.mTvTurnOnProfitAndLoss = Utils.castView(view, R.id.tv_turn_on_profit_and_loss, "field 'mTvTurnOnProfitAndLoss'",
            TextView.class);
        turnOnProfitAndLossView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onProfitAndLossClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle' and method 'onTodayProfitAndLossTitleClick'");
        target.mTvTodayProfitAndLossTitle = Utils.castView(view, R.id.tv_today_profit_and_loss_title, "field 'mTvTodayProfitAndLossTitle'",
            TextView.class);
        todayProfitAndLossTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onTodayProfitAndLossTitleClick();
            }
        });
        // Shares its handler with the turn-on-profit-and-loss view, so a tap on either one does
        // the same thing.
        view = Utils.findRequiredView(source, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue' and method 'onProfitAndLossClick'");
        target.mTvTodayProfitAndLossValue = Utils.castView(view, R.id.tv_today_profit_and_loss_value, "field 'mTvTodayProfitAndLossValue'",
            TextView.class);
        todayProfitAndLossValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onProfitAndLossClick();
            }
        });
        target.mSpaceAssetsBottom = Utils.findRequiredViewAsType(source, R.id.space_assets_bottom, "field 'mSpaceAssetsBottom'",
            Space.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onIvSearchClick'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'",
            ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onIvSearchClick();
            }
        });
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'",
            LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_assets_record, "field 'mIvAssetsRecord' and method 'onAssetsRecordClick'");
        target.mIvAssetsRecord = Utils.castView(view, R.id.iv_assets_record, "field 'mIvAssetsRecord'",
            ImageView.class);
        assetsRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onAssetsRecordClick();
            }
        });
        target.mRvPerpetualAccount = Utils.findRequiredViewAsType(source, R.id.rv_perpetual_account, "field 'mRvPerpetualAccount'",
            RecyclerView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'",
            CoordinatorLayout.class);
        // The app bar layout also takes clicks, through onAppBarLayoutClick.
        view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout' and method 'onAppBarLayoutClick'");
        target.mAppBarLayout = Utils.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'",
            AppBarLayout.class);
        appBarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onAppBarLayoutClick();
            }
        });
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'",
            EditText.class);
        target.mCbHideSmallAsset = Utils.findRequiredViewAsType(source, R.id.cb_hide_small_asset, "field 'mCbHideSmallAsset'",
            AppCompatCheckBox.class);
        // Only a click handler is bound here; the fragment has no field for this view.
        view = Utils.findRequiredView(source, R.id.ll_sort_type, "method 'onSortTypeClick'");
        sortTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onSortTypeClick();
            }
        });
    }

    @Override
    public void unbind() {
        PerpetualAccountFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated unbind fails at the check above.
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
        target.mRvPerpetualAccount = null;
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mEtSearch = null;
        target.mCbHideSmallAsset = null;

        // Listeners are detached through the views kept here, because the fragment fields are
        // already null at this point.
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
    }
}
