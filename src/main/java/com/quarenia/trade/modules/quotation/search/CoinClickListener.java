/*
 * Handles the click on a coin row in the search results, where the row's tag holds the coin symbol
 * set in onBindViewHolder. As in ApplyClickListener, onClick pairs a static AspectJ join point
 * built at class load with the view and hands both to onClickAdvice. When the shared 600 ms
 * ClickFilter throttle allows the click, the handler posts a QuotationSearchResultClickEvent,
 * reports the symbol as an "asset" hot search, and opens CoinDetailActivity.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.event.quotation.QuotationSearchResultClickEvent;
import com.quarenia.trade.modules.quotation.cointype.CoinDetailActivity;
import com.quarenia.trade.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class CoinClickListener implements View.OnClickListener {

    final CoinSearchResultAdapter adapter;

    CoinClickListener(CoinSearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CoinSearchResultAdapter.java", CoinClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.quarenia.trade.modules.quotation.search.CoinSearchResultAdapter$2",
                "android.view.View", "v", "", "void"), 106);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * The cast relies on onBindViewHolder storing a String tag; rows that StringUtils.isNullString
     * rejects do nothing.
     */
    private static final void onClickAction(CoinClickListener listener, View v, JoinPoint joinPoint) {
        String tag = (String) v.getTag();
        if (StringUtils.isNullString(tag)) return;

        // The event goes out before the report and the navigation, so subscribers see the
        // selection before the detail screen starts.
        EventBus.getDefault().post(new QuotationSearchResultClickEvent(tag));
        ServerDataSync.reportHotSearch("asset", tag);
        CoinDetailActivity.start(listener.adapter.context, tag);
    }

    /**
     * Any throwable from the action, including a failed tag cast, is printed and swallowed, and
     * the time is already recorded, so the throttle still applies to the next click.
     */
    private static final void onClickAdvice(CoinClickListener call, View v, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint){
        // Ignores clicks within 600 ms of the previous one.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickAction(call, v, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
