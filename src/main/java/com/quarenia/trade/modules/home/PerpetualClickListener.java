/*
 * Opens the perpetual market info screen for a tapped perpetual row, using the PerpetualMarketInfo
 * held in the view's tag. Each click builds a join point from the static part prepared once in the
 * class initializer and passes it to onClickAround. That method drops a click arriving less than
 * 600 ms after the last accepted one and otherwise runs handleClick. It reads and sets the
 * last-click time through ClickFilter's static accessors, which the coin and market listeners also
 * call, so a quick second tap on any of these rows is ignored.
 */
package com.quarenia.trade.modules.home;

import android.view.View;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class PerpetualClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart staticPart = null;

        final CoinRankingAdapter adapter;

        static {
            initStaticPart();
        }

        PerpetualClickListener(CoinRankingAdapter adapter) {
            this.adapter = adapter;
        }

        private static void initStaticPart() {
            Factory factory = new Factory("CoinRankingAdapter.java", PerpetualClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.home.CoinRankingAdapter$2",
                            "android.view.View", "v", "", "void"), 194);
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
        }

        private static final void handleClick(PerpetualClickListener perpetualClickListener, View v, JoinPoint joinPoint) {
            // A tag of another type throws ClassCastException, which onClickAround catches and
            // prints; a missing tag ends the click without opening anything.
            PerpetualMarketInfo perpetualMarketInfo = (PerpetualMarketInfo) v.getTag();
            if (perpetualMarketInfo == null) {
                return;
            }
            PerpetualMarketInfoActivity.start(perpetualClickListener.adapter.context, perpetualMarketInfo);
        }

        // Ignores clicks that follow the previous one within 600 ms
        private static final void onClickAround(PerpetualClickListener perpetualClickListener, View v, JoinPoint joinPoint,
                ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
            if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
                // The time is stored before handleClick, so a click that throws or finds no tag
                // still starts a new window: accepted at 1000 ms, a click at 1500 is dropped and
                // one at 1600 passes.
                ClickFilter.setLastClickTime(System.currentTimeMillis());
                try {
                    handleClick(perpetualClickListener, v, proceedingJoinPoint);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
}
