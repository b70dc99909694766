/*
 * Binds the fragment's eight @BindView fields to views in the inflated layout and sets them back
 * to null on unbind. The constructor fills every field, and unbind clears them and may run only
 * once.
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

public class CurrentOrderFragment_ViewBinding implements Unbinder {

    private CurrentOrderFragment target;

    /**
     * findRequiredViewAsType finds each id under source and casts the view to the given class. The
     * quoted field description goes into its error if the view is missing or has the wrong type,
     * so a layout without one of these ids fails during binding.
     */
    public CurrentOrderFragment_ViewBinding(CurrentOrderFragment target, View source) {
        this.target = target;

        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextWithDrawableView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextWithDrawableView.class);
        target.mTvOrderFilter = Utils.findRequiredViewAsType(source, R.id.tv_order_filter, "field 'mTvOrderFilter'", TextWithDrawableView.class);
        target.mLlMenuMarket = Utils.findRequiredViewAsType(source, R.id.ll_menu_market, "field 'mLlMenuMarket'", LinearLayout.class);
        target.mLlMenuOrderFilter = Utils.findRequiredViewAsType(source, R.id.ll_menu_order_filter, "field 'mLlMenuOrderFilter'", LinearLayout.class);
        target.mFlMenu = Utils.findRequiredViewAsType(source, R.id.fl_menu, "field 'mFlMenu'", FrameLayout.class);
        target.mOrderFilterWidget = Utils.findRequiredViewAsType(source, R.id.view_order_filter_widget, "field 'mOrderFilterWidget'", OrderFilterWidget.class);
        target.mMarketFilterWidget = Utils.findRequiredViewAsType(source, R.id.view_market_filter_widget, "field 'mMarketFilterWidget'", MarketFilterWidget.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind throws instead of running again.
        // After unbind the fragment's view fields are null, so code that uses them must not run
        // later.
        final CurrentOrderFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
