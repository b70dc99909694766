/*
 * Opens the market info screen for the exchange row that was tapped, dropping taps that come too
 * soon after the time stored in ClickFilter. onClick builds an AspectJ join point from the static
 * part prepared when the class loads. throttleClick then checks and updates the stored time before
 * starting the activity with the item taken from the view tag.
 */
package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.view.View;

import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.quotation.marketinfo.MarketInfoActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class MarketItemClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPoint;
   final CoinMarketAdapter adapter;

   static {
      // The static part must exist before any onClick builds a join point from it.
      initPointcuts();
   }

   MarketItemClickListener(CoinMarketAdapter adapter) {
      this.adapter = adapter;
   }

   private static void initPointcuts() {
      Factory factory = new Factory("CoinMarketAdapter.java", MarketItemClickListener.class);
      joinPoint = factory.makeSJP(
         "method-execution",
         factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.cointype.adapter.CoinMarketAdapter$1", "android.view.View", "v", "", "void"),
         105
      );
   }

   private static final void startMarketInfo(MarketItemClickListener listener, View view, JoinPoint point) {
      // The tag is the MarketInfoItem set in onBindViewHolder. Any other tag type throws
      // ClassCastException, which throttleClick catches.
      MarketInfoItem item = (MarketInfoItem)view.getTag();
      MarketInfoActivity.start(listener.adapter.context, item);
   }

   // Ignores a click that follows the previous one within 600 ms
   private static final void throttleClick(
      MarketItemClickListener listener, View view, JoinPoint point, ClickFilter clickFilter, ProceedingJoinPoint proceedingPoint
   ) {
      if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
         // The time is stored before the screen starts, so a failed start still blocks clicks for
         // the next 600 ms.
         ClickFilter.setLastClickTime(System.currentTimeMillis());

         try {
            startMarketInfo(listener, view, proceedingPoint);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }

   @Override
   public void onClick(View view) {
      JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
      throttleClick(this, view, point, ClickFilter.aspectOf(), (ProceedingJoinPoint)point);
   }
}
