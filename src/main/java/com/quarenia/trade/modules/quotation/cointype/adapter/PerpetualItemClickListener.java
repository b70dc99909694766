/*
 * Opens the perpetual market info screen for a tapped perpetual row. It uses the same static
 * ClickFilter time as the exchange listener, so a tap on either kind of row within 600 ms of the
 * other is dropped. initPointcuts runs once at class load, and each onClick wraps the view in a
 * join point before throttleClick decides whether to act.
 */
package com.quarenia.trade.modules.quotation.cointype.adapter;

import android.view.View;

import com.quarenia.trade.model.perpetual.PerpetualMarketInfo;
import com.quarenia.trade.modules.quotation.perpetualmarketinfo.PerpetualMarketInfoActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class PerpetualItemClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPoint;
   final CoinMarketAdapter adapter;

   static {
      // Prepares the static join-point part that every onClick needs.
      initPointcuts();
   }

   PerpetualItemClickListener(CoinMarketAdapter adapter) {
      this.adapter = adapter;
   }

   private static void initPointcuts() {
      Factory factory = new Factory("CoinMarketAdapter.java", PerpetualItemClickListener.class);
      joinPoint = factory.makeSJP(
         "method-execution",
         factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.quotation.cointype.adapter.CoinMarketAdapter$2", "android.view.View", "v", "", "void"),
         117
      );
   }

   private static final void startPerpetualInfo(PerpetualItemClickListener listener, View view, JoinPoint point) {
      // Reads the PerpetualMarketInfo that onBindViewHolder stored as the tag.
      PerpetualMarketInfo info = (PerpetualMarketInfo)view.getTag();
      PerpetualMarketInfoActivity.start(listener.adapter.context, info);
   }

   // Ignores a click that follows the previous one within 600 ms
   private static final void throttleClick(
      PerpetualItemClickListener listener, View view, JoinPoint point, ClickFilter clickFilter, ProceedingJoinPoint proceedingPoint
   ) {
      // Example: with a stored time of 10,000 ms, a click at 10,450 ms gives 450, under 600, so
      // nothing happens and the stored time stays 10,000.
      if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
         ClickFilter.setLastClickTime(System.currentTimeMillis());

         try {
            startPerpetualInfo(listener, view, proceedingPoint);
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
