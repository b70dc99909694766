/*
 * Binds the eight view fields of DealRecordFragment to views found by id under a root view, and
 * clears them again in unbind.
 */
package com.quarenia.trade.modules.order.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.order.MarketFilterWidget;
import com.quarenia.trade.modules.order.TradeTypeFilterWidget;
import com.quarenia.trade.widget.TextWithDrawableView;

import butterknife.internal.Utils;

public class DealRecordFragment_ViewBinding implements Unbinder {
    private DealRecordFragment fragment;

    /**
     * Each lookup requires the id to exist under source with the given type; if not, ButterKnife
     * throws, and the quoted field name appears in the message.
     */
    public DealRecordFragment_ViewBinding(DealRecordFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_order_market, "field 'mTvMarket'", TextWithDrawableView.class);
        fragment.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_order_account, "field 'mTvAccount'", TextWithDrawableView.class);
        fragment.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_order_trade_type, "field 'mTvTradeType'", TextWithDrawableView.class);
        fragment.mLlMenuMarket = Utils.findRequiredViewAsType(source, R.id.ll_menu_market, "field 'mLlMenuMarket'", LinearLayout.class);
        fragment.mLlMenuTradeType = Utils.findRequiredViewAsType(source, R.id.ll_menu_trade_type, "field 'mLlMenuTradeType'", LinearLayout.class);
        fragment.mFlMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'mFlMenu'", FrameLayout.class);
        fragment.mTradeTypeFilterWidget = Utils.findRequiredViewAsType(source, R.id.trade_type_widget, "field 'mTradeTypeFilterWidget'",
                TradeTypeFilterWidget.class);
        fragment.mMarketFilterWidget = Utils.findRequiredViewAsType(source, R.id.filter_market, "field 'mMarketFilterWidget'",
                MarketFilterWidget.class);
    }

    /**
     * The fragment reference is cleared first, so a second unbind throws. Every view field is then
     * set to null so the fragment stops holding its old views.
     */
    @Override
    public void unbind() {
        DealRecordFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        target.mTvMarket = null;
        target.mTvAccount = null;
        target.mTvTradeType = null;
        target.mLlMenuMarket = null;
        target.mLlMenuTradeType = null;
        target.mFlMenu = null;
        target.mTradeTypeFilterWidget = null;
        target.mMarketFilterWidget = null;
    }
}
