/*
 * Opens the coin detail screen for a tapped ranking row, using the coin type held in the view's
 * tag. Each click builds a join point from a static part that the class initializer prepares once,
 * then hands it to onClickAround. That method drops a click arriving less than 600 ms after the
 * last accepted one, and only otherwise runs handleClick. It reads and sets the last-click time
 * through ClickFilter's static accessors, the same ones the market and perpetual listeners call.
 */
package com.quarenia.trade.modules.home;

import android.view.View;

import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class CoinClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart staticPart = null;

        final CoinRankingAdapter adapter;

        static {
            initStaticPart();
        }

        CoinClickListener(CoinRankingAdapter adapter) {
            this.adapter = adapter;
        }

        private static void initStaticPart() {
            Factory factory = new Factory("CoinRankingAdapter.java", CoinClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.home.CoinRankingAdapter$3",
                            "android.view.View", "v", "", "void"), 209);
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        private static final void handleClick(CoinClickListener coinClickListener, View v, JoinPoint joinPoint) {
            // The tag must be a String; any other tag type throws ClassCastException, which
            // onClickAround catches and prints.
            String coinType = (String) v.getTag();
            CoinDetailActivity.start(coinClickListener.adapter.context, coinType);
        }

        // Ignores clicks that follow the previous one within 600 ms
        private static final void onClickAround(CoinClickListener coinClickListener, View v, JoinPoint joinPoint,
                ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                // The time is stored before handleClick runs, so even a click that throws starts a
                // new window: accepted at 1000 ms, a click at 1500 is dropped and one at 1600
                // passes.
                ClickFilter.setLastClickTime(System.currentTimeMillis());
                try {
                    handleClick(coinClickListener, v, proceedingJoinPoint);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
}
