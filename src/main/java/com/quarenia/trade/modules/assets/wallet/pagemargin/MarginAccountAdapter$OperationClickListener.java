/*
 * Handles taps on a margin row's operation button, with the same 600 ms click filter the buy
 * listener uses. onClick wraps the call in an AspectJ JoinPoint and passes it to
 * checkDebounceAndOperate. Both listeners read and write the last-click time through the same
 * ClickFilter accessors, so a tap on either one blocks the other for the window. An accepted tap
 * reaches doOperationClick, which branches on whether the user's margin is open.
 */
package com.quarenia.trade.modules.assets.wallet.pagemargin;

import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.model.margin.MarginMarket;
import com.quarenia.trade.utils.UserSession;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class MarginAccountAdapter$OperationClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart joinPointStaticPart = null;
  final MarginAccountAdapter adapter;

  MarginAccountAdapter$OperationClickListener(MarginAccountAdapter adapter) {
	  this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(MarginAccountAdapter$OperationClickListener.joinPointStaticPart, this, this, view);
    ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint)joinPoint;
    checkDebounceAndOperate(this, view, joinPoint, ClickFilter.aspectOf(), proceedingJoinPoint);
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("MarginAccountAdapter.java", MarginAccountAdapter$OperationClickListener.class);
    MarginAccountAdapter$OperationClickListener.joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.assets.wallet.pagemargin.MarginAccountAdapter$3", "android.view.View", "v", "", "void"), 343);
  }

  private static final void doOperationClick(MarginAccountAdapter$OperationClickListener listener, View view, JoinPoint joinPoint) {
    MarginMarket market = (MarginMarket)view.getTag();
    // The view is mTvOperation, a TextView, and its tag is the row's MarginMarket. When margin is
    // not open, the adapter's outside listener decides what happens. When it is open, the adapter
    // shows its own operation menu.
    if(!UserSession.isMarginOpen()) {
      listener.adapter.listener.onMarketAction(((TextView)view), market);
    }
    else {
      listener.adapter.showOperationMenu(((TextView)view), market);
    }
  }

  private static final void checkDebounceAndOperate(MarginAccountAdapter$OperationClickListener listener, View view, JoinPoint joinPoint, ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
    // ignore clicks that come within 600 ms of the previous one
    long now = System.currentTimeMillis();
    // Example: after an accepted tap at 2000 ms, a tap at 2599 is ignored and one at 2600 passes.
    if(now - ClickFilter.getLastClickTime() >= 600L) {
      ClickFilter.setLastClickTime(System.currentTimeMillis());
      try {
        MarginAccountAdapter$OperationClickListener.doOperationClick(listener, view, proceedingJoinPoint);
      }
      catch(Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  static {
	  MarginAccountAdapter$OperationClickListener.initJoinPoints();
  }
}
