/*
 * Debounces taps on a drawer row's collection icon and forwards accepted taps to the adapter.
 * onClick wraps the tap in an AspectJ join point, built from the static part prepared when the
 * class loads, and passes it with the ClickFilter aspect instance to filterClick. filterClick lets
 * a tap through only if at least 600 ms have passed since the last accepted click recorded in
 * ClickFilter. It then stores the new time and calls clickPoint, which reads the row position from
 * the view's tag and passes it to the adapter's collection listener.
 */
package com.quarenia.trade.modules.trade.drawer;

import android.view.View;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class ExchangeDrawerAdapter$CollectionClickHandler implements View.OnClickListener {
  private static JoinPoint.StaticPart staticPart = null;
  final ExchangeDrawerAdapter adapter;

  static {
    ajc$preClinit();
  }

  ExchangeDrawerAdapter$CollectionClickHandler(ExchangeDrawerAdapter adapter) {
    this.adapter = adapter;
  }

  private static void ajc$preClinit() {
    Factory factory;
    staticPart = (factory = new Factory("ExchangeDrawerAdapter.java", ExchangeDrawerAdapter$CollectionClickHandler.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.trade.drawer.ExchangeDrawerAdapter$2",
        "android.view.View", "v", "", "void"), 110);
  }

  private static final void clickPoint(ExchangeDrawerAdapter$CollectionClickHandler handler, View view, JoinPoint joinPoint) {
    if (handler.adapter.collectionClickListener != null) {
      // The tag holds the position set in onBindViewHolder, so a recycled icon reports the row it
      // currently shows.
      int position = (Integer) view.getTag();
      handler.adapter.collectionClickListener.onCollectionClick(view, position);
    }
  }

  private static final void filterClick(ExchangeDrawerAdapter$CollectionClickHandler handler, View view, JoinPoint joinPoint,
      ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
    // Ignore clicks that follow the previous one within 600 ms
    if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
      // The time is stored before dispatch, so a tap whose listener throws still counts for the
      // 600 ms window.
      ClickFilter.setLastClickTime(System.currentTimeMillis());
      try {
        clickPoint(handler, view, proceedingJoinPoint);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
    filterClick(this, view, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }
}
