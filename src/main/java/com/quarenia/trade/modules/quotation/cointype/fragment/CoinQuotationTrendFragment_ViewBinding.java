/*
 * Binds CoinQuotationTrendFragment's five period labels, five change cells, line chart and
 * full-screen button by resource id, and unbind sets the same twelve fields back to null. Each
 * lookup throws if the id is missing from the layout or the view there has another type, so this
 * list and the layout must agree.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class CoinQuotationTrendFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected and rejected.
     */
    private CoinQuotationTrendFragment target;

    public CoinQuotationTrendFragment_ViewBinding(CoinQuotationTrendFragment target, View source) {
        this.target = target;

        // Only five periods are bound here: 24 hours, 7 days, 1 month, 1 year and all.
        target.mTvLabel24H = Utils.findRequiredViewAsType(source, R.id.tv_label_24h, "field 'mTvLabel24H'", TextView.class);
        target.mTvLabel7Days = Utils.findRequiredViewAsType(source, R.id.tv_label_7_days, "field 'mTvLabel7Days'", TextView.class);
        target.mTvLabel1Month = Utils.findRequiredViewAsType(source, R.id.tv_label_1_month, "field 'mTvLabel1Month'", TextView.class);
        target.mTvLabel1Year = Utils.findRequiredViewAsType(source, R.id.tv_label_1_year, "field 'mTvLabel1Year'", TextView.class);
        target.mTvLabelAll = Utils.findRequiredViewAsType(source, R.id.tv_label_all, "field 'mTvLabelAll'", TextView.class);
        target.mTvChange24H = Utils.findRequiredViewAsType(source, R.id.tv_change_24h, "field 'mTvChange24H'", TextView.class);
        target.mTvChange7Days = Utils.findRequiredViewAsType(source, R.id.tv_change_7_days, "field 'mTvChange7Days'", TextView.class);
        target.mTvChange1Month = Utils.findRequiredViewAsType(source, R.id.tv_change_1_month, "field 'mTvChange1Month'", TextView.class);
        target.mTvChange1Year = Utils.findRequiredViewAsType(source, R.id.tv_change_1_year, "field 'mTvChange1Year'", TextView.class);
        target.mTvChangeAll = Utils.findRequiredViewAsType(source, R.id.tv_change_all, "field 'mTvChangeAll'", TextView.class);
        target.mChartQuoteTrend = Utils.findRequiredViewAsType(source, R.id.chart_quote_trend, "field 'mChartQuoteTrend'", LineChart.class);
        // The full-screen button is bound last; its click listener is set later, in the fragment's
        // initData.
        target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
    }

    @Override
    public void unbind() {
        CoinQuotationTrendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding stops holding the fragment.
        this.target = null;

        target.mTvLabel24H = null;
        target.mTvLabel7Days = null;
        target.mTvLabel1Month = null;
        target.mTvLabel1Year = null;
        target.mTvLabelAll = null;
        target.mTvChange24H = null;
        target.mTvChange7Days = null;
        target.mTvChange1Month = null;
        target.mTvChange1Year = null;
        target.mTvChangeAll = null;
        target.mChartQuoteTrend = null;
        target.mIvFullScreen = null;
    }
}
