/*
 * Connects CoinDetailLandFragment to its layout. The constructor looks up each of the twenty-one
 * views by resource id and stores it in the matching field, and unbind clears them all again.
 * Lookups go through ButterKnife's findRequiredViewAsType, which throws if a view is missing or
 * has another type, so the layout must contain every id used here. The binding holds its fragment
 * only from the constructor until unbind, and unbind may be called just once.
 */
package com.quarenia.trade.modules.quotation.cointype.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quarenia.trade.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class CoinDetailLandFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets it to null, which is how a second call is detected.
     */
    private CoinDetailLandFragment target;

    /**
     * Receives the fragment and the root view of its inflated layout; each quoted field name is
     * used in the error raised if that view cannot be found.
     */
    public CoinDetailLandFragment_ViewBinding(CoinDetailLandFragment target, View source) {
        this.target = target;

        target.mIvCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_coin_icon, "field 'mIvCoinIcon'", ImageView.class);
        target.mTvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'mTvShortName'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvQuoteChange = Utils.findRequiredViewAsType(source, R.id.tv_quote_change, "field 'mTvQuoteChange'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        // Seven period labels come next, then seven change cells, in the same order as the fields
        // in the fragment.
        target.mTvLabel24H = Utils.findRequiredViewAsType(source, R.id.tv_label_24h, "field 'mTvLabel24H'", TextView.class);
        target.mTvLabel7Days = Utils.findRequiredViewAsType(source, R.id.tv_label_7_days, "field 'mTvLabel7Days'", TextView.class);
        target.mTvLabel1Month = Utils.findRequiredViewAsType(source, R.id.tv_label_1_month, "field 'mTvLabel1Month'", TextView.class);
        target.mTvLabel3Month = Utils.findRequiredViewAsType(source, R.id.tv_label_3_month, "field 'mTvLabel3Month'", TextView.class);
        target.mTvLabel6Month = Utils.findRequiredViewAsType(source, R.id.tv_label_6_month, "field 'mTvLabel6Month'", TextView.class);
        target.mTvLabel1Year = Utils.findRequiredViewAsType(source, R.id.tv_label_1_year, "field 'mTvLabel1Year'", TextView.class);
        target.mTvLabelAll = Utils.findRequiredViewAsType(source, R.id.tv_label_all, "field 'mTvLabelAll'", TextView.class);
        target.mTvChange24H = Utils.findRequiredViewAsType(source, R.id.tv_change_24h, "field 'mTvChange24H'", TextView.class);
        target.mTvChange7Days = Utils.findRequiredViewAsType(source, R.id.tv_change_7_days, "field 'mTvChange7Days'", TextView.class);
        target.mTvChange1Month = Utils.findRequiredViewAsType(source, R.id.tv_change_1_month, "field 'mTvChange1Month'", TextView.class);
        target.mTvChange3Month = Utils.findRequiredViewAsType(source, R.id.tv_change_3_month, "field 'mTvChange3Month'", TextView.class);
        target.mTvChange6Month = Utils.findRequiredViewAsType(source, R.id.tv_change_6_month, "field 'mTvChange6Month'", TextView.class);
        target.mTvChange1Year = Utils.findRequiredViewAsType(source, R.id.tv_change_1_year, "field 'mTvChange1Year'", TextView.class);
        target.mTvChangeAll = Utils.findRequiredViewAsType(source, R.id.tv_change_all, "field 'mTvChangeAll'", TextView.class);
        // The chart is looked up as the charting library's LineChart, so the view with id
        // chart_quote_trend in the layout must be one.
        target.mChartQuoteTrend = Utils.findRequiredViewAsType(source, R.id.chart_quote_trend, "field 'mChartQuoteTrend'", LineChart.class);
    }

    @Override
    public void unbind() {
        CoinDetailLandFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding drops the fragment while it finishes the work
        // through the local copy.
        this.target = null;

        // From here on, any use of these fields in the fragment meets null until a new binding is
        // made.
        target.mIvCoinIcon = null;
        target.mTvShortName = null;
        target.mTvName = null;
        target.mTvPrice = null;
        target.mTvQuoteChange = null;
        target.mIvClose = null;
        target.mTvLabel24H = null;
        target.mTvLabel7Days = null;
        target.mTvLabel1Month = null;
        target.mTvLabel3Month = null;
        target.mTvLabel6Month = null;
        target.mTvLabel1Year = null;
        target.mTvLabelAll = null;
        target.mTvChange24H = null;
        target.mTvChange7Days = null;
        target.mTvChange1Month = null;
        target.mTvChange3Month = null;
        target.mTvChange6Month = null;
        target.mTvChange1Year = null;
        target.mTvChangeAll = null;
        target.mChartQuoteTrend = null;
    }
}
