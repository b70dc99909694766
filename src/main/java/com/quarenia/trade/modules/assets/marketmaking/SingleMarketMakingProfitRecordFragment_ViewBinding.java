/*
 * Binds the fragment's annotated view fields and click handlers to views in the given layout, and
 * undoes that binding. The constructor looks up each required view by id, casts it to the field's
 * type, and wires ll_market and ll_scope to onMarketClick and onScopeClick through debouncing
 * listeners. unbind nulls the fields and detaches the listeners; a second call throws
 * IllegalStateException.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.quarenia.trade.widget.filter.FilterView;
import com.quarenia.trade.widget.floatheaderlistview.FloatHeaderListView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SingleMarketMakingProfitRecordFragment_ViewBinding implements Unbinder {
    private SingleMarketMakingProfitRecordFragment target;

    /**
     * Kept so unbind can detach the click listeners set below.
     */
    private View marketClickView;
    private View scopeClickView;

    public SingleMarketMakingProfitRecordFragment_ViewBinding(final SingleMarketMakingProfitRecordFragment target, View source) {
        this.target = target;

        View view;
        // Throws an exception naming the field if the id is missing or the view is of another
        // type.
        target.mLvProfitRecord = Utils.findRequiredViewAsType(source, R.id.lv_profit_record, "field 'mLvProfitRecord'", FloatHeaderListView.class);
        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mTvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'mTvScope'", TextView.class);
        target.mLlFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'mLlFilter'", LinearLayout.class);
        target.mFilterViewMarket = Utils.findRequiredViewAsType(source, R.id.filter_view_market, "field 'mFilterViewMarket'", FilterView.class);
        target.mFilterViewScope = Utils.findRequiredViewAsType(source, R.id.filter_view_scope, "field 'mFilterViewScope'", FilterView.class);
        view = Utils.findRequiredView(source, R.id.ll_market, "method 'onMarketClick'");
        marketClickView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarketClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_scope, "method 'onScopeClick'");
        scopeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScopeClick();
            }
        });
    }

    @Override
    public void unbind() {
        SingleMarketMakingProfitRecordFragment target = this.target;
        // target is cleared first, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvProfitRecord = null;
        target.mTvMarket = null;
        target.mTvScope = null;
        target.mLlFilter = null;
        target.mFilterViewMarket = null;
        target.mFilterViewScope = null;

        // Removing the listeners stops these views from holding a reference to the fragment.
        marketClickView.setOnClickListener(null);
        marketClickView = null;
        scopeClickView.setOnClickListener(null);
        scopeClickView = null;
    }
}
