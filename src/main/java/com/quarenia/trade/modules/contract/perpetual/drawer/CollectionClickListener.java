/*
 * Passes taps on a market row's collection icon to the adapter's collection listener, with the row
 * position read from the icon's tag. Taps that come less than 600 ms after the last accepted tap
 * are dropped. onClick builds an AspectJ join point from a static part that is made once in the
 * static initializer. throttleClick then checks and updates the last-click time held by
 * ClickFilter, and only after that calls handleClick. Anything the handler throws is printed and
 * not passed on.
 */
package com.quarenia.trade.modules.contract.perpetual.drawer;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class CollectionClickListener implements View.OnClickListener {
    /**
     * Set once in the static block before any instance exists, because every onClick call passes
     * it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final PerpetualDrawerAdapter adapter;

    static {
        initStaticPart();
    }

    CollectionClickListener(PerpetualDrawerAdapter adapter) {
        this.adapter = adapter;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PerpetualDrawerAdapter.java", CollectionClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.contract.perpetual.drawer.PerpetualDrawerAdapter$2", "android.view.View", "v", "", "void"), 97);
    }

    private static final void handleClick(CollectionClickListener collectionClickListener, View view, JoinPoint joinPoint) {
        if (collectionClickListener.adapter.collectionClickListener != null) {
            PerpetualDrawerAdapter.OnCollectionClickListener onCollectionClickListener = collectionClickListener.adapter.collectionClickListener;
            // The tag is the Integer position set in onBindViewHolder, so it is the index into the
            // adapter's filtered list.
            int position = (int) view.getTag();
            onCollectionClickListener.onCollectionClick(view, position);
        }
    }

    private static final void throttleClick(CollectionClickListener collectionClickListener, View view, JoinPoint joinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
        // Ignore clicks that come within 600 ms of the last accepted one.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored through static ClickFilter methods, so one window covers every
            // click that goes through ClickFilter. For example, taps at 1000 ms and 1500 ms: the
            // second is dropped (500 < 600), while a tap at 1600 ms is accepted.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                handleClick(collectionClickListener, view, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        throttleClick(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
