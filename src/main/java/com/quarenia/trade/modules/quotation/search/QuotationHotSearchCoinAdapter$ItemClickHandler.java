/*
 * Handles clicks on a whole hot-search row. It uses the same join point setup and the 600 ms
 * debounce through static ClickFilter state that the collection icon handler shares. So a row
 * click within 600 ms of any accepted click, on either handler, is dropped. An accepted click
 * reads the HotSearchCoinItem stored as the row's tag in onBindViewHolder. It forwards that item
 * to the adapter's item listener when both are present.
 */
package com.quarenia.trade.modules.quotation.search;

import android.view.View;

import com.quarenia.trade.model.quotation.HotSearchCoinItem;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class QuotationHotSearchCoinAdapter$ItemClickHandler implements View.OnClickListener {
  /**
   * Built once in the static initializer and combined with each clicked view into a new join point
   * per click.
   */
  private static JoinPoint.StaticPart joinPoint;
  final QuotationHotSearchCoinAdapter adapter;

  static {
    initJoinPoints();
  }

  QuotationHotSearchCoinAdapter$ItemClickHandler(QuotationHotSearchCoinAdapter quotationHotSearchCoinAdapter) {
    this.adapter = quotationHotSearchCoinAdapter;
  }

  private static void initJoinPoints() {
    Factory joinPointFactory = new Factory("QuotationHotSearchCoinAdapter.java", QuotationHotSearchCoinAdapter$ItemClickHandler.class);
    joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.search.QuotationHotSearchCoinAdapter$1", "android.view.View", "v", "", "void"), 79);
  }

  private static final void dispatchItemClick(QuotationHotSearchCoinAdapter$ItemClickHandler quotationHotSearchCoinAdapter$ItemClickHandler, View view, JoinPoint currentJoinPoint) {
    // A tag of another type throws ClassCastException, which clickWithDebounce catches and prints.
    HotSearchCoinItem hotSearchCoinItem = (HotSearchCoinItem) view.getTag();
    // A row with no item tag still consumes the debounce window but notifies nobody.
    if (hotSearchCoinItem == null) {
      return;
    }
    if (quotationHotSearchCoinAdapter$ItemClickHandler.adapter.itemClickListener != null) {
      quotationHotSearchCoinAdapter$ItemClickHandler.adapter.itemClickListener.onItemClick(view, hotSearchCoinItem);
    }
  }

  private static final void clickWithDebounce(QuotationHotSearchCoinAdapter$ItemClickHandler quotationHotSearchCoinAdapter$ItemClickHandler, View view, JoinPoint currentJoinPoint, ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
    // Example: last accepted click at 2000 ms, a click at 2599 ms is dropped and one at 2600 ms
    // passes.
    if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600) {
      ClickFilter.setLastClickTime(System.currentTimeMillis());
      try {
        dispatchItemClick(quotationHotSearchCoinAdapter$ItemClickHandler, view, proceedingJoinPoint);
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
