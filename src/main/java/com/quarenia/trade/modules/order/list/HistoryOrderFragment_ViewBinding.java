/*
 * Assigns the fragment's view fields from the inflated layout by id and expected type, and clears
 * them all again in unbind, which may run only once.
 */
package com.quarenia.trade.modules.order.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.order.MarketFilterWidget;
import com.quarenia.trade.modules.order.OrderFilterWidget;
import com.quarenia.trade.widget.TextWithDrawableView;

import butterknife.internal.Utils;

public class HistoryOrderFragment_ViewBinding implements Unbinder {
    private HistoryOrderFragment target;

    /**
     * findRequiredViewAsType throws if a view is missing from source or has the wrong type, so the
     * layout must contain all eight ids.
     */
    public HistoryOrderFragment_ViewBinding(HistoryOrderFragment target, View source) {
        this.target = target;

        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextWithDrawableView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextWithDrawableView.class);
        target.mTvOrderFilter = Utils.findRequiredViewAsType(source, R.id.tv_order_filter, "field 'mTvOrderFilter'", TextWithDrawableView.class);
        target.mLlMenuMarket = Utils.findRequiredViewAsType(source, R.id.ll_menu_market, "field 'mLlMenuMarket'", LinearLayout.class);
        target.mLlMenuOrderFilter = Utils.findRequiredViewAsType(source, R.id.ll_menu_order_filter, "field 'mLlMenuOrderFilter'", LinearLayout.class);
        target.mFlMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'mFlMenu'", FrameLayout.class);
        target.mOrderFilterWidget = Utils.findRequiredViewAsType(source, R.id.order_filter, "field 'mOrderFilterWidget'", OrderFilterWidget.class);
        target.mMarketFilterWidget = Utils.findRequiredViewAsType(source, R.id.market_filter, "field 'mMarketFilterWidget'", MarketFilterWidget.class);
    }

    /**
     * target is cleared before the fields are, so a second unbind hits the null check and throws
     * instead of running twice.
     */
    @Override
    public void unbind() {
        HistoryOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMarket = null;
        target.mTvAccount = null;
        target.mTvOrderFilter = null;
        target.mLlMenuMarket = null;
        target.mLlMenuOrderFilter = null;
        target.mFlMenu = null;
        target.mOrderFilterWidget = null;
        target.mMarketFilterWidget = null;
    }
}
