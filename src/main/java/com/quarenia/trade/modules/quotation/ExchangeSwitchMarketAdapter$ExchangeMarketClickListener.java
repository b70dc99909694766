/*
 * Handles taps on a spot market row of ExchangeSwitchMarketAdapter by reading the MarketInfoItem
 * stored as the row's tag and passing it to the adapter's listener. Each tap is first wrapped in
 * an AspectJ join point and sent through throttleClick. That method keeps the last accepted tap
 * time in ClickFilter's static state, which the perpetual listener also uses, so a tap within 600
 * ms of an earlier accepted tap on either row kind is dropped.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ExchangeSwitchMarketAdapter$ExchangeMarketClickListener implements View.OnClickListener {

    final ExchangeSwitchMarketAdapter adapter;

    ExchangeSwitchMarketAdapter$ExchangeMarketClickListener(ExchangeSwitchMarketAdapter marketAdapter) {
        adapter = marketAdapter;
    }

    @Override
    public void onClick(android.view.View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);

        throttleClick(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Describes onClick for the join point. It is built once, when the class loads, by the static
     * block below.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ExchangeSwitchMarketAdapter.java", ExchangeSwitchMarketAdapter$ExchangeMarketClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.ExchangeSwitchMarketAdapter$1", "android.view.View", "v", "", "void"), 99);
    }

    // Ignores clicks that come within 600 ms of the previous one
    private static void throttleClick(ExchangeSwitchMarketAdapter$ExchangeMarketClickListener clickListener, android.view.View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Measures from the last accepted tap, so rejected taps do not extend the wait. For
        // example, taps at 0, 400 and 700 ms run the first and third.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                performClick(clickListener, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static void performClick(ExchangeSwitchMarketAdapter$ExchangeMarketClickListener clickListener, android.view.View v, JoinPoint joinPoint) {
        // The tag comes from onBindViewHolder. With no listener set, a tap that passed the
        // throttle still does nothing.
        MarketInfoItem marketItem = (MarketInfoItem) v.getTag();
        if (clickListener.adapter.listener != null) {
            clickListener.adapter.listener.onMarketClick(marketItem);
        }
    }
}
