/*
 * Opens the buy side of the trade screen when a margin row's market name is tapped. onClick builds
 * an AspectJ JoinPoint from the static part prepared in the static initializer and hands it to
 * checkDebounceAndBuy. That method drops taps that come too soon after the last accepted one,
 * using the click time held through ClickFilter. Accepted taps go to doBuyClick, which reads the
 * row's MarginMarket from the view tag and calls the adapter's openBuyPage.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

import android.view.View;

import com.quarenia.trade.model.margin.MarginMarket;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class MarginAccountAdapter$BuyClickListener implements View.OnClickListener {
  /**
   * Filled once by initJoinPoints when the class loads, so it is set before any onClick can run.
   */
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final MarginAccountAdapter adapter;

  MarginAccountAdapter$BuyClickListener(MarginAccountAdapter adapter) {
	  this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(MarginAccountAdapter$BuyClickListener.joinPointStaticPart, this, this, view);

    ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint)joinPoint;
    checkDebounceAndBuy(this, view, joinPoint, ClickFilter.aspectOf(), proceedingJoinPoint);
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("MarginAccountAdapter.java", MarginAccountAdapter$BuyClickListener.class);
    MarginAccountAdapter$BuyClickListener.joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.assets.wallet.pagemargin.MarginAccountAdapter$2", "android.view.View", "v", "", "void"), 321);
  }

  private static final void doBuyClick(MarginAccountAdapter$BuyClickListener listener, View view, JoinPoint joinPoint) {
    // The tag is the MarginMarket that onBindViewHolder puts on mTvMarket. A missing tag makes
    // getMarketType throw, and the catch in checkDebounceAndBuy prints and swallows that error.
    MarginMarket market = (MarginMarket)view.getTag();
    listener.adapter.openBuyPage(market.getMarketType());
  }

  private static final void checkDebounceAndBuy(MarginAccountAdapter$BuyClickListener listener, View view, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
    // ignore clicks that come within 600 ms of the previous one
    long now = System.currentTimeMillis();
    // Example: after an accepted tap at 1000 ms, a tap at 1500 is dropped and one at 1600 passes.
    // Only accepted taps update the stored time, so dropped taps never extend the window.
    if(now - ClickFilter.getLastClickTime() >= 600L) {
      ClickFilter.setLastClickTime(System.currentTimeMillis());
      try {
        MarginAccountAdapter$BuyClickListener.doBuyClick(listener, view, proceedingJoinPoint);
      }
      catch(Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  static {
	  MarginAccountAdapter$BuyClickListener.initJoinPoints();
  }
}
