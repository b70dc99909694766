/*
 * Handles clicks on the collection icon of a hot-search row. Each click builds an AspectJ join
 * point from a static description made once at class load. It then passes through a 600 ms
 * debounce whose last-click time lives in static ClickFilter state, shared with the row click
 * handler. So a collection click within 600 ms of any earlier accepted click is dropped. An
 * accepted click sends the icon's Integer tag, the position bound in onBindViewHolder, to the
 * adapter's collection listener when one is set.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class QuotationHotSearchCoinAdapter$CollectionClickHandler implements View.OnClickListener {
  /**
   * Built once in the static initializer; each click wraps it with the clicked view in a fresh
   * join point.
   */
  private static JoinPoint.StaticPart joinPoint;
  final QuotationHotSearchCoinAdapter adapter;

  static {
    initJoinPoints();
  }

  QuotationHotSearchCoinAdapter$CollectionClickHandler(QuotationHotSearchCoinAdapter quotationHotSearchCoinAdapter) {
    this.adapter = quotationHotSearchCoinAdapter;
  }

  private static void initJoinPoints() {
    Factory joinPointFactory = new Factory("QuotationHotSearchCoinAdapter.java", QuotationHotSearchCoinAdapter$CollectionClickHandler.class);
    joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.search.QuotationHotSearchCoinAdapter$2", "android.view.View", "v", "", "void"), 93);
  }

  private static final void dispatchCollectionClick(QuotationHotSearchCoinAdapter$CollectionClickHandler quotationHotSearchCoinAdapter$CollectionClickHandler, View view, JoinPoint currentJoinPoint) {
    if (quotationHotSearchCoinAdapter$CollectionClickHandler.adapter.collectionClickListener != null) {
      // The tag is unboxed as an Integer; a missing or non-Integer tag throws, and
      // clickWithDebounce catches and prints it.
      quotationHotSearchCoinAdapter$CollectionClickHandler.adapter.collectionClickListener.onCollectionClick(view, ((Integer) view.getTag()).intValue());
    }
  }

  private static final void clickWithDebounce(QuotationHotSearchCoinAdapter$CollectionClickHandler quotationHotSearchCoinAdapter$CollectionClickHandler, View view, JoinPoint currentJoinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
    // Example: last accepted click at 1000 ms, a click at 1500 ms is dropped (500 < 600), a click
    // at 1600 ms passes and becomes the new last time.
    if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
      // Recorded before dispatch, so a listener that throws still starts a new 600 ms window.
      ClickFilter.setLastClickTime(System.currentTimeMillis());
      try {
        dispatchCollectionClick(quotationHotSearchCoinAdapter$CollectionClickHandler, view, proceedingJoinPoint);
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }
  }

  @Override // android.view.View.OnClickListener
  public void onClick(View view) {
    JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
    clickWithDebounce(this, view, clickJoinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) clickJoinPoint);
  }

}
