/*
 * Connects PerpetualInfoActivity's annotated fields to views in its layout and wires the market
 * row's click to onMarketClick. The constructor finds each required view by id. A missing or
 * wrongly typed view fails with an exception that names the field from the description string.
 * unbind undoes all of this once: it drops the target, nulls every field, removes the click
 * listener and then calls the parent's unbind. A second call throws.
 */
package com.quarenia.trade.modules.contract.perpetual.info.perpetualinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PerpetualInfoActivity_ViewBinding extends BaseActivity_ViewBinding {

    private PerpetualInfoActivity target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View llMarketView;

    public PerpetualInfoActivity_ViewBinding(final PerpetualInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);

        // The description names both the field and the method, since this one view supplies both.
        View llMarket = Utils.findRequiredView(source, R.id.ll_market, "field 'mLlMarket' and method 'onMarketClick'");
        target.mLlMarket = Utils.castView(llMarket, R.id.ll_market, "field 'mLlMarket'", LinearLayout.class);
        llMarketView = llMarket;
        // The debouncing listener filters rapid repeated clicks, so one quick double tap does not
        // open two dialogs.
        llMarket.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarketClick();
            }
        });

        target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'mTvMarket'", TextView.class);
        target.mIvMarket = Utils.findRequiredViewAsType(source, R.id.iv_market, "field 'mIvMarket'", ImageView.class);
        target.mPITPricingCoin = Utils.findRequiredViewAsType(source, R.id.pitem_pricing_coin, "field 'mPITPricingCoin'", PerpetualInfoItemView.class);
        target.mPITSettlementCurrency = Utils.findRequiredViewAsType(source, R.id.pitem_settlement_currency, "field 'mPITSettlementCurrency'", PerpetualInfoItemView.class);
        target.mPITValuePerContract = Utils.findRequiredViewAsType(source, R.id.pitem_value_per_contract, "field 'mPITValuePerContract'", PerpetualInfoItemView.class);
        target.mPITMinPriceChange = Utils.findRequiredViewAsType(source, R.id.pitem_min_price_change, "field 'mPITMinPriceChange'", PerpetualInfoItemView.class);
        target.mPITMinAmountChange = Utils.findRequiredViewAsType(source, R.id.pitem_min_amount_change, "field 'mPITMinAmountChange'", PerpetualInfoItemView.class);
        target.mPITIndexSource = Utils.findRequiredViewAsType(source, R.id.pitem_index_source, "field 'mPITIndexSource'", PerpetualInfoItemView.class);
    }

    @Override
    public void unbind() {
        PerpetualInfoActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDescription = null;
        target.mLlMarket = null;
        target.mTvMarket = null;
        target.mIvMarket = null;
        target.mPITPricingCoin = null;
        target.mPITSettlementCurrency = null;
        target.mPITValuePerContract = null;
        target.mPITMinPriceChange = null;
        target.mPITMinAmountChange = null;
        target.mPITIndexSource = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        this.llMarketView.setOnClickListener(null);
        this.llMarketView = null;

        // The parent's bindings are released last, after this class's own fields.
        super.unbind();
    }

}
