package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;

import unnamed.ClickFilter;
import unnamed.JoinPointFactory;
import unnamed.vq0;
import unnamed.xq0;

/**
 * Opens the coin detail screen for the coin string stored as the clicked view's tag.
 */
class CoinDetailClickListener implements View.OnClickListener {

    private static vq0.a joinPointSignature = null;

    final CoinQuotationAdapter adapter;

    CoinDetailClickListener(CoinQuotationAdapter adapter) {
        this.adapter = adapter;
    }

    // Describes the woven onClick execution.
    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("CoinQuotationAdapter.java", CoinDetailClickListener.class);
        joinPointSignature = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.quarenia.trade.modules.quotation.CoinQuotationAdapter$3", "android.view.View", "v", "", "void"), 220);
    }

    private static void openCoinDetail(CoinDetailClickListener coinDetailClickListener, View v, vq0 joinPoint) {
        // Unlike the other listeners there is no null check, so a null tag reaches
        // CoinDetailActivity.start as is.
        CoinDetailActivity.start(coinDetailClickListener.adapter.context, (String) v.getTag());
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(CoinDetailClickListener coinDetailClickListener, View view, vq0 joinPoint, ClickFilter throttleClickFilter, xq0 proceedingJoinPoint) {
        long timeMillis = System.currentTimeMillis();
        // Same shared 600 ms window as the other throttled click handlers.
        if (timeMillis - ClickFilter.getLastClickTime() >= 600) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openCoinDetail(coinDetailClickListener, view, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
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
