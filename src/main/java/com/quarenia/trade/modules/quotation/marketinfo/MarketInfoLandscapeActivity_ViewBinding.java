/*
 * Binds the landscape activity's five views by id into its package-visible fields, and clears them
 * again in unbind.
 */
package com.quarenia.trade.modules.quotation.marketinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.klinechart.KLineChartView;
import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;
import com.quarenia.trade.modules.quotation.marketinfo.widget.KLineChartTabLayout;

import butterknife.internal.Utils;

public class MarketInfoLandscapeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MarketInfoLandscapeActivity mTarget;

    /**
     * Each lookup fails with an exception if the view is missing or has a different type. The
     * message names the field so a layout mismatch shows up at bind time.
     */
    public MarketInfoLandscapeActivity_ViewBinding(MarketInfoLandscapeActivity mTarget, View mSource) {
        super(mTarget, mSource);
        this.mTarget = mTarget;
        mTarget.mTvMarketType = Utils.findRequiredViewAsType(mSource,
                R.id.tv_market_type, "field 'mTvMarketType'", TextView.class);
        mTarget.mIvBack = Utils.findRequiredViewAsType(mSource,
                R.id.iv_back, "field 'mIvBack'", ImageView.class);
        mTarget.mKLineChartView = Utils.findRequiredViewAsType(mSource,
                R.id.k_line_chart_view, "field 'mKLineChartView'", KLineChartView.class);
        mTarget.mKLineChartTabLayout = Utils.findRequiredViewAsType(mSource,
                R.id.k_line_tab_layout, "field 'mKLineChartTabLayout'", KLineChartTabLayout.class);
        mTarget.mTvMargin = Utils.findRequiredViewAsType(mSource,
                R.id.tv_margin, "field 'mTvMargin'", TextView.class);
    }

    @Override
    public void unbind() {
        MarketInfoLandscapeActivity mTarget = this.mTarget;
        // A second unbind finds the target already null and throws.
        if (mTarget == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, so a later unbind always hits the guard above.
        // The view fields are then nulled before the base class unbinds its own views.
        this.mTarget = null;
        mTarget.mTvMarketType = null;
        mTarget.mIvBack = null;
        mTarget.mKLineChartView = null;
        mTarget.mKLineChartTabLayout = null;
        mTarget.mTvMargin = null;
        super.unbind();
    }
}
