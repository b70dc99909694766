/*
 * Handles taps on the public chain type selector of DepositActivity. Each tap is wrapped in an
 * AspectJ join point and passed through a 600 ms throttle, and accepted taps expand the selector's
 * arrow and open the chain selector on the activity. The join point's static signature is built
 * once when the class loads.
 */
package com.quarenia.trade.modules.assets.spot.deposit;

import android.view.View;

import com.quarenia.trade.widget.SelectorView;

import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class PublicChainTypeClickListener implements SelectorView.OnSelectorClickListener {
  private static JoinPoint.StaticPart clickSignature = null;

  static {
    initSignatures();
  }
  final DepositActivity activity;

  PublicChainTypeClickListener(DepositActivity activity) {
    this.activity = activity;
  }

  private static void initSignatures() {
    Factory factory = new Factory("DepositActivity.java", PublicChainTypeClickListener.class);
    clickSignature = factory.makeSJP(
        "method-execution",
        factory.makeMethodSig("1", "onClick",
            "com.quarenia.trade.modules.assets.spot.deposit.DepositActivity$3", "android.view.View",
            "v", "", "void"),
        316);
  }

  @Override
  public void onClick(View v) {
    // The join point carries this listener as both this and target, plus the tapped view as its
    // argument.
    JoinPoint eventLogAspect = Factory.makeJP(clickSignature, this,
        this, v);
    PublicChainTypeClickListener.throttleClick(this, v, eventLogAspect, ClickFilter.aspectOf(), (ProceedingJoinPoint) eventLogAspect);
  }

  private static final void handleChainTypeClick(PublicChainTypeClickListener this_,View v, JoinPoint eventLogAspect) {
    // Runs only when throttleClick accepts the tap.
    this_.activity.mSelectorViewPublicChainType.expandArrow();
    this_.activity.showChainSelector();
  }

  // Ignores clicks that come within 600 ms of the previous accepted click.
  private static final void throttleClick(PublicChainTypeClickListener this_, View v, JoinPoint eventLogAspect, ClickFilter singleClickAspect, ProceedingJoinPoint joinPoint) {

    long nowTime = System.currentTimeMillis();

    // The last click time comes from ClickFilter, so it is shared with every listener that uses
    // it. For example, if the last accepted tap was at 1,000 ms, a tap at 1,400 gives 400 and is
    // ignored, while a tap at 1,700 is accepted and stored.
    if (nowTime - ClickFilter.getLastClickTime() >= 600) {

      ClickFilter.setLastClickTime(System.currentTimeMillis());

      try {
        PublicChainTypeClickListener.handleChainTypeClick(this_,v,joinPoint);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

}
