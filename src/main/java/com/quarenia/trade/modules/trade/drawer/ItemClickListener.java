/*
 * Handles a click on a tag row by passing it through ClickFilter's time gate before changing the
 * adapter's selection. onClick builds a join point from the static part made once in the static
 * block, and onClickAround checks the time since the last click. onClickBody then updates
 * selectedPosition, posts an ExchangeDrawerTagFilterEvent and binds the old and new rows again.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.view.View;

import com.quarenia.trade.event.trade.drawer.ExchangeDrawerTagFilterEvent;
import com.quarenia.trade.utils.CoinInfoCache;

import org.greenrobot.eventbus.EventBus;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class ItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Shared with the adapter that created this listener; its selectedPosition is read and written
     * on each accepted click.
     */
    final ExchangeDrawerTagAdapter adapter;

    static {
        initStaticPart();
    }

    ItemClickListener(ExchangeDrawerTagAdapter adapter) {
        this.adapter = adapter;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExchangeDrawerTagAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.trade.drawer.ExchangeDrawerTagAdapter$1",
                        "android.view.View", "v", "", "void"), 50);
    }

    private static final void onClickBody(ItemClickListener listener, View v, JoinPoint joinPoint) {
        // onBindViewHolder sets this tag on every bind.
        int position = (int) v.getTag();
        if (position == listener.adapter.selectedPosition) {
            return;
        }
        final int oldPosition = listener.adapter.selectedPosition;
        listener.adapter.selectedPosition = position;
        // Position 0 posts an empty id without reading the cache; position n takes entry n - 1 of
        // CoinInfoCache.getCoinTagInfoList(), so tag row n matches cache entry n - 1.
        String tagId = position == 0 ? "" : CoinInfoCache.getCoinTagInfoList().get(position - 1).getId();
        EventBus.getDefault().post(new ExchangeDrawerTagFilterEvent(tagId, position));
        // Both rows are notified after selectedPosition has changed, so the old row binds as
        // unselected and the new one as selected.
        listener.adapter.notifyItemChanged(oldPosition);
        listener.adapter.notifyItemChanged(listener.adapter.selectedPosition);
    }

    // 忽略距上次点击不足 600 毫秒的点击
    private static final void onClickAround(ItemClickListener listener, View v, JoinPoint joinPoint,
                                            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // A rejected click leaves the stored time unchanged: with a last click at 1000 ms, a
            // tap at 1500 is dropped and a tap at 1600 passes.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        onClickAround(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

}
