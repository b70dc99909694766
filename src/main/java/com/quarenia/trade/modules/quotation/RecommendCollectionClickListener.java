/*
 * Sends the adapter's checked keys or checked markets to its selection listener when the footer is
 * tapped, dropping taps that come within 600 ms of the last accepted one. onClick builds a join
 * point from a static part made once by the static initializer and passes it to throttledClick.
 * throttledClick compares and updates the last-click time kept in ClickFilter, a time shared with
 * any other code that uses it. Only then does handleClick choose which list to send, based on
 * collectionType.
 */
package com.quarenia.trade.modules.quotation;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Footer click handler. Clicks pass through a shared time filter before the checked keys are sent
 * to the adapter's listener.
 */
class RecommendCollectionClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and set by the static initializer, which runs before any instance
     * exists, so onClick never sees it null.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        createJoinPoints();
    }

    /**
     * Read at click time, so changes to the adapter's listener, type or checked items after
     * construction are picked up.
     */
    final RecommendCollectionAdapter adapter;

    RecommendCollectionClickListener(RecommendCollectionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Builds the static join point once per class load. Every click reuses it.
     */
    private static void createJoinPoints() {
        Factory factory = new Factory("RecommendCollectionAdapter.java",
                RecommendCollectionClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.RecommendCollectionAdapter$2",
                        "android.view.View", "v", "", "void"), 103);
    }

    private static final void handleClick(
            RecommendCollectionClickListener clickListener, View v, JoinPoint joinPoint) {
        // Does nothing when no listener is set. Types outside 0 to 2 also send nothing.
        if (clickListener.adapter.selectedListener != null) {
            if (clickListener.adapter.collectionType == 0) {
                clickListener.adapter.selectedListener.onSelected(clickListener.adapter.getCheckedKeys());
            } else if (clickListener.adapter.collectionType == 1
                    || clickListener.adapter.collectionType == 2) {
                clickListener.adapter.selectedListener.onSelected(clickListener.adapter.getCheckedMarkets());
            }
        }
    }

    private static final void throttledClick(
            RecommendCollectionClickListener clickListener, View v, JoinPoint joinPoint, ClickFilter clickFilter,
            ProceedingJoinPoint joinPoint2) {
        // Ignore clicks within 600 ms of the previous one
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
            // Example: the last accepted tap was at 10 000 ms. A tap at 10 599 ms gives 599 and is
            // dropped; one at 10 600 ms gives 600 and goes through. A dropped tap does not update
            // the stored time, so the window always counts from the last accepted tap.
            return;
        }

        // The time is recorded before the handler runs, so even a click that fails still starts
        // the 600 ms window.
        ClickFilter.setLastClickTime(System.currentTimeMillis());

        try {
            handleClick(clickListener, v, joinPoint2);
        } catch (Throwable e) {
            // Exceptions from the listener are printed and swallowed, so the click never crashes
            // the UI thread.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the join point and runs the click through the throttle
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        throttledClick(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
