/*
 * Handles a click on the coin type selector by expanding its arrow and then opening the coin type
 * list. This happens only if at least 600 ms have passed since the last click recorded in
 * ClickFilter. onClick builds an AspectJ join point from a static part that the static initializer
 * makes once. It passes that join point to the around-advice method, which checks the time and
 * then runs the body.
 */
package com.quarenia.trade.modules.assets;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class CoinTypeClickListener implements SelectorView.OnSelectorClickListener {

  /**
   * Made once in the static initializer and reused by every onClick to build its join point.
   */
  private static JoinPoint.StaticPart clickStaticPart = null;

  final AssetsTransferActivity activity;

  static {
    initStaticPart();
  }

  CoinTypeClickListener(AssetsTransferActivity activity) {
    this.activity = activity;
  }

  private static void initStaticPart() {
    Factory factory = new Factory("AssetsTransferActivity.java", CoinTypeClickListener.class);
    clickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.assets.AssetsTransferActivity$3",
            "android.view.View", "v", "", "void"), 314);
  }

  private static final void onClickBody(CoinTypeClickListener listener, View view, JoinPoint joinPoint) {
    // The arrow expands before the selector list is shown.
    listener.activity.mSelectorViewCoinType.expandArrow();
    listener.activity.showCoinTypeSelector();
  }

  // Ignores clicks that come within 600 ms of the previous one.
  private static final void onClickAroundAdvice(CoinTypeClickListener listener, View view, JoinPoint joinPoint,
      ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
    // The last click time is a static value on ClickFilter, shared with every other listener that
    // uses it. So a click on the market selector 300 ms earlier also blocks this one, because 300
    // is less than 600.
    if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
      ClickFilter.setLastClickTime(System.currentTimeMillis());
      try {
        onClickBody(listener, view, proceedingJoinPoint);
      } catch (Throwable e) {
        // An exception from the body is printed rather than rethrown, so onClick itself does not
        // throw.
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
    onClickAroundAdvice(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
  }
}
