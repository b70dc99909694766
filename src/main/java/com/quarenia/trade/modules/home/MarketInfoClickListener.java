/*
 * Opens the market info screen for a tapped market row, using the MarketInfoItem held in the
 * view's tag. Each click builds a join point from the static part prepared once in the class
 * initializer and passes it to onClickAround. That method drops a click arriving less than 600 ms
 * after the last accepted one; otherwise it runs handleClick. It reads and sets the last-click
 * time through ClickFilter's static accessors, which the coin and perpetual listeners also call,
 * so a click on any of them can hold off the others.
 */
package com.quarenia.trade.modules.home;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class MarketInfoClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart staticPart = null;

        final CoinRankingAdapter adapter;

        static {
            initStaticPart();
        }

        MarketInfoClickListener(CoinRankingAdapter adapter) {
            this.adapter = adapter;
        }

        private static void initStaticPart() {
            Factory factory = new Factory("CoinRankingAdapter.java", MarketInfoClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.home.CoinRankingAdapter$1",
                            "android.view.View", "v", "", "void"), 179);
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        private static final void handleClick(MarketInfoClickListener marketInfoClickListener, View v, JoinPoint joinPoint) {
            // A tag of another type throws ClassCastException, which onClickAround catches and
            // prints; a missing tag just ends the click.
            MarketInfoItem marketInfoItem = (MarketInfoItem) v.getTag();
            if (marketInfoItem == null) {
                return;
            }
            MarketInfoActivity.start(marketInfoClickListener.adapter.context, marketInfoItem);
        }

        // Ignores clicks that follow the previous one within 600 ms
        private static final void onClickAround(MarketInfoClickListener marketInfoClickListener, View v, JoinPoint joinPoint,
                ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                // The time is stored before handleClick, so a click that throws or has no tag
                // still starts a new window: accepted at 1000 ms, a click at 1500 is dropped and
                // one at 1600 passes.
                ClickFilter.setLastClickTime(System.currentTimeMillis());
                try {
                    handleClick(marketInfoClickListener, v, proceedingJoinPoint);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
}
