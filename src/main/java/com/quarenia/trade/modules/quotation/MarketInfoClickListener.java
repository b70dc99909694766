package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

import unnamed.ClickFilter;
import unnamed.JoinPointFactory;
import unnamed.vq0;
import unnamed.xq0;

/**
 * Opens the market info screen for the MarketInfoItem stored as the clicked view's tag.
 */
class MarketInfoClickListener implements View.OnClickListener {

    private static vq0.a joinPointSignature = null;

    final CoinQuotationAdapter adapter;

    MarketInfoClickListener(CoinQuotationAdapter adapter) {
        this.adapter = adapter;
    }

    private static void openMarketInfo(MarketInfoClickListener marketInfoClickListener, View v, vq0 joinPoint) {
        // The tag must be a MarketInfoItem or null; any other type throws ClassCastException here.
        MarketInfoItem item = (MarketInfoItem) v.getTag();
        // Views without a tag are ignored instead of opening an empty screen.
        if (item == null) {
            return;
        }
        MarketInfoActivity.start(marketInfoClickListener.adapter.context, item);
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(MarketInfoClickListener marketInfoClickListener, View view, vq0 joinPoint, ClickFilter throttleClickFilter, xq0 proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // The last click time is shared through ClickFilter, so a click on any throttled control
        // blocks every other for 600 ms.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openMarketInfo(marketInfoClickListener, view, proceedingJoinPoint);
            } catch (Throwable throwable) {
                // Failures while opening the screen are printed and swallowed so a click never
                // crashes the app.
                throwable.printStackTrace();
            }
        }
    }

    // Describes the woven onClick execution.
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("CoinQuotationAdapter.java", MarketInfoClickListener.class);
        joinPointSignature = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.quarenia.trade.modules.quotation.CoinQuotationAdapter$1", "android.view.View", "v", "", "void"), 189);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(final View v) {
        final vq0 joinPoint = JoinPointFactory.makeJoinPointWithArg(joinPointSignature, this, this, v);
        onClickThrottled(this, v, joinPoint, ClickFilter.aspectOf(), (xq0) joinPoint);
    }
}
