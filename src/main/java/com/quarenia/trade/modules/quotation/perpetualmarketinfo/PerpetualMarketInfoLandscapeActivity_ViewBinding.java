/*
 * Binds the landscape activity's five views by layout id, on top of the base activity's own
 * bindings, and clears them again on unbind. The constructor requires each view to exist with the
 * declared type, so a layout missing one of these ids fails at bind time. unbind nulls the fields
 * before calling the base class.
 */
package com.quarenia.trade.modules.quotation.perpetualmarketinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;

import butterknife.internal.Utils;

public class PerpetualMarketInfoLandscapeActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set from binding until unbind; null marks the bindings as cleared.
     */
    private PerpetualMarketInfoLandscapeActivity target;

    public PerpetualMarketInfoLandscapeActivity_ViewBinding(
            PerpetualMarketInfoLandscapeActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvMarketType = Utils.findRequiredViewAsType(source, R.id.tv_market_type, "field 'mTvMarketType'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mKLineChartView = Utils.findRequiredViewAsType(source, R.id.kline_chart_view, "field 'mKLineChartView'", KLineChartView.class);
        target.mKLineChartTabLayout = Utils.findRequiredViewAsType(source, R.id.kline_chart_tab_layout, "field 'mKLineChartTabLayout'", KLineChartTabLayout.class);
        target.mTvMargin = Utils.findRequiredViewAsType(source, R.id.tv_margin, "field 'mTvMargin'", TextView.class);
    }

    @Override
    public void unbind() {
        PerpetualMarketInfoLandscapeActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMarketType = null;
        target.mIvBack = null;
        target.mKLineChartView = null;
        target.mKLineChartTabLayout = null;
        target.mTvMargin = null;

        super.unbind();
    }
}
