/*
 * Connects PerpetualMarketInfoActivity's view fields to views found under source through
 * ButterKnife's Utils, and wires the activity's click handlers. Each findRequired or castView call
 * fails when the id is missing or has the wrong type, and its description string names the field
 * and methods in that error. Views that get listeners are also kept in fields here so unbind can
 * detach them. unbind clears the target's fields and those listeners, then calls super.unbind, and
 * works only once.
 */
package com.quarenia.trade.modules.quotation.perpetualmarketinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;
import com.quarenia.trade.modules.quotation.marketinfo.widget.MarketInfoTabLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PerpetualMarketInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from the constructor until unbind; unbind treats null as already unbound.
     */
    private PerpetualMarketInfoActivity activity;

    private View marketTypeView;
    private View switchMarketView;
    private View shareView;
    private View fullScreenView;
    private View backView;
    private View buyView;
    private View sellView;
    private View currencyView;

    public PerpetualMarketInfoActivity_ViewBinding(PerpetualMarketInfoActivity target, View source) {
        super(target, source);

        activity = target;

        target.mLlActionBar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'mLlActionBar'", LinearLayout.class);
        target.mKLineChartTabLayout = Utils.findRequiredViewAsType(source, R.id.k_line_tab_layout, "field 'mKLineChartTabLayout'", KLineChartTabLayout.class);
        target.mKLineChartView = Utils.findRequiredViewAsType(source, R.id.k_line_chart_view, "field 'mKLineChartView'", KLineChartView.class);
        // tv_market is the only view with both a click and a long-click handler, so its
        // description lists both methods.
        View view = Utils.findRequiredView(source, R.id.tv_market, "field 'mTvMarket', method 'onChangeMarketClick', and method 'onMarketTypeLongClick'");
        target.mTvMarket = Utils.castView(view, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        marketTypeView = view;
        // Clicks go through DebouncingOnClickListener.doClick rather than onClick directly.
        marketTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeMarketClick();
            }
        });
        // The target's return value decides whether the long press is consumed; per Android's View
        // contract, returning true stops the click from also firing.
        marketTypeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onMarketTypeLongClick();
            }
        });

        // mIvCollect gets no listener, so only the target field is set and no view reference is
        // kept here.
        target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_market, "field 'mIvSwitchMarket' and method 'onSwitchMarketClick'");
        target.mIvSwitchMarket = Utils.castView(view, R.id.iv_switch_market, "field 'mIvSwitchMarket'", ImageView.class);
        switchMarketView = view;
        switchMarketView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchMarketClick();
            }
        });
        // Share, full screen and back follow the same pattern: look up, cast into the target
        // field, keep the view, and attach a debouncing click listener.
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onShareClick'");
        target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        shareView = view;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'mIvFullScreen' and method 'onFullScreenClick'");
        target.mIvFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
        fullScreenView = view;
        fullScreenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        // These display fields need no handler, so lookup and cast happen in one
        // findRequiredViewAsType call.
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvExchangePrice = Utils.findRequiredViewAsType(source, R.id.tv_exchange_price, "field 'mTvExchangePrice'", TextView.class);
        target.mTvPositionAmount = Utils.findRequiredViewAsType(source, R.id.tv_position_amount, "field 'mTvPositionAmount'", TextView.class);
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvHighestPrice = Utils.findRequiredViewAsType(source, R.id.tv_highest_price, "field 'mTvHighestPrice'", TextView.class);
        target.mTvLowestPrice = Utils.findRequiredViewAsType(source, R.id.tv_lowest_price, "field 'mTvLowestPrice'", TextView.class);
        target.mTvVolumeTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_title, "field 'mTvVolumeTitle'", TextView.class);
        target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
        target.mTvTurnoverTitle = Utils.findRequiredViewAsType(source, R.id.tv_turnover_title, "field 'mTvTurnoverTitle'", TextView.class);
        target.mTvTurnover = Utils.findRequiredViewAsType(source, R.id.tv_turnover, "field 'mTvTurnover'", TextView.class);
        // Buy and sell buttons are cast to Button, so a layout change to another view type fails
        // at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onBtnBuyClick'");
        target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
        buyView = view;
        buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBuyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sell, "field 'mBtnSell' and method 'onBtnSellClick'");
        target.mBtnSell = Utils.castView(view, R.id.btn_sell, "field 'mBtnSell'", Button.class);
        sellView = view;
        sellView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSellClick();
            }
        });
        target.mMarketInfoTabLayout = Utils.findRequiredViewAsType(source, R.id.market_info_tab_layout, "field 'mMarketInfoTabLayout'", MarketInfoTabLayout.class);
        // The currency row is a LinearLayout made clickable as a whole; taps anywhere in it reach
        // onCurrencyClick.
        view = Utils.findRequiredView(source, R.id.ll_currency, "field 'mLlCurrency' and method 'onCurrencyClick'");
        target.mLlCurrency = Utils.castView(view, R.id.ll_currency, "field 'mLlCurrency'", LinearLayout.class);
        currencyView = view;
        currencyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCurrencyClick();
            }
        });
        // The bottom button row is bound only as a container; its buttons were wired individually
        // above.
        target.mLlBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'mLlBottomButton'", LinearLayout.class);
    }

    /**
     * A second call throws IllegalStateException, because the first call sets activity to null
     * before doing anything else.
     */
    @Override
    public void unbind() {
        PerpetualMarketInfoActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Every target field set in the constructor is nulled here, so the activity no longer
        // refers to the views.
        target.mLlActionBar = null;
        target.mKLineChartTabLayout = null;
        target.mKLineChartView = null;
        target.mTvMarket = null;
        target.mIvCollect = null;
        target.mIvSwitchMarket = null;
        target.mIvShare = null;
        target.mIvFullScreen = null;
        target.mIvBack = null;
        target.mTvPrice = null;
        target.mTvExchangePrice = null;
        target.mTvPositionAmount = null;
        target.mTvChange = null;
        target.mTvHighestPrice = null;
        target.mTvLowestPrice = null;
        target.mTvVolumeTitle = null;
        target.mTvVolume = null;
        target.mTvTurnoverTitle = null;
        target.mTvTurnover = null;
        target.mBtnBuy = null;
        target.mBtnSell = null;
        target.mMarketInfoTabLayout = null;
        target.mLlCurrency = null;
        target.mLlBottomButton = null;

        // Each anonymous listener captures target, so removing them drops the views' references to
        // the activity.
        marketTypeView.setOnClickListener(null);
        marketTypeView.setOnLongClickListener(null);
        marketTypeView = null;
        switchMarketView.setOnClickListener(null);
        switchMarketView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        fullScreenView.setOnClickListener(null);
        fullScreenView = null;
        backView.setOnClickListener(null);
        backView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        sellView.setOnClickListener(null);
        sellView = null;
        currencyView.setOnClickListener(null);
        currencyView = null;

        // The superclass unbinds last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
