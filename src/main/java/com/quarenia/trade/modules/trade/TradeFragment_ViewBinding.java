/*
 * Wires a TradeFragment to its inflated layout. The constructor looks up twelve required views by
 * id and stores them in the fragment's fields. It also attaches a debounced click listener to the
 * deposit view, and that listener calls onTradeDepositClick. unbind reverses both steps: it sets
 * the fields to null and removes the listener. It can run only once, after construction.
 */
package com.quarenia.trade.modules.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TradeFragment_ViewBinding implements Unbinder {
    private TradeFragment target;

    /**
     * Kept here only so unbind can detach the click listener, because no fragment field is set to
     * this view.
     */
    private View depositView;

    public TradeFragment_ViewBinding(final TradeFragment target, View source) {
        this.target = target;

        View view;
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'mScrollLayout'", ConsecutiveScrollerLayout.class);
        target.mTvTabConvert = Utils.findRequiredViewAsType(source, R.id.tv_tab_convert, "field 'mTvTabConvert'", TextView.class);
        target.mClActionBar = Utils.findRequiredViewAsType(source, R.id.cl_action_bar, "field 'mClActionBar'", ConstraintLayout.class);
        target.mTvSpotIndicator = Utils.findRequiredViewAsType(source, R.id.tv_spot_indicator, "field 'mTvSpotIndicator'", TextView.class);
        target.mTvMarginIndicator = Utils.findRequiredViewAsType(source, R.id.tv_margin_indicator, "field 'mTvMarginIndicator'", TextView.class);
        // Bound with plain findRequiredView, so this container is stored as a View and its type is
        // not checked.
        target.mClSpotMarginType = Utils.findRequiredView(source, R.id.cl_spot_margin_type, "field 'mClSpotMarginType'");
        target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
        target.mTvMarketMargin = Utils.findRequiredViewAsType(source, R.id.tv_market_margin, "field 'mTvMarketMargin'", TextView.class);
        target.mIvAllOrders = Utils.findRequiredViewAsType(source, R.id.iv_all_orders, "field 'mIvAllOrders'", ImageView.class);
        target.mTvCurrentOrderIndicator = Utils.findRequiredViewAsType(source, R.id.tv_current_order_indicator, "field 'mTvCurrentOrderIndicator'", TextView.class);
        target.mTvHistoryOrderIndicator = Utils.findRequiredViewAsType(source, R.id.tv_history_order_indicator, "field 'mTvHistoryOrderIndicator'", TextView.class);
        target.mLlMargin = Utils.findRequiredViewAsType(source, R.id.ll_margin, "field 'mLlMargin'", LinearLayout.class);
        // The description names the handler method for the error thrown when tv_deposit is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.tv_deposit, "method 'onTradeDepositClick'");
        depositView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // onTradeDepositClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTradeDepositClick();
            }
        });
    }

    @Override
    public void unbind() {
        TradeFragment target = this.target;
        // The first unbind sets target to null, so calling unbind a second time always throws
        // here.
        if (target == null)  throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mScrollLayout = null;
        target.mTvTabConvert = null;
        target.mClActionBar = null;
        target.mTvSpotIndicator = null;
        target.mTvMarginIndicator = null;
        target.mClSpotMarginType = null;
        target.mTvChange = null;
        target.mTvMarketMargin = null;
        target.mIvAllOrders = null;
        target.mTvCurrentOrderIndicator = null;
        target.mTvHistoryOrderIndicator = null;
        target.mLlMargin = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the
        // deposit view no longer reaches it after unbind.
        depositView.setOnClickListener(null);
        depositView = null;
    }
}
