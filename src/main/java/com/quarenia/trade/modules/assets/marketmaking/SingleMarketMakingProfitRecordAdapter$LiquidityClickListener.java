/*
 * Opens a tip dialog with the market's liquidity, split into base and quote amounts, when the
 * liquidity value in a row is tapped. Each tap makes a join point from the static part built at
 * class load and sends it through showDetailDialogThrottled. That method drops taps arriving
 * within 600 ms of the last one recorded in ClickFilter, then builds the dialog. The record shown
 * comes from the tapped view's tag, which the adapter refreshes on every bind, so the listener
 * stays correct when rows are recycled.
 */
package com.quarenia.trade.modules.assets.marketmaking;

import com.quarenia.trade.R;

import android.view.View;

import com.quarenia.trade.base.component.dialog.DialogUtils;
import com.quarenia.trade.model.marketmaking.SingleMarketMakingProfitRecord;

import unnamed.ClickFilter;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class SingleMarketMakingProfitRecordAdapter$LiquidityClickListener implements View.OnClickListener {
  /**
   * Built once in the static block below and reused by every onClick call of every instance.
   */
  private static JoinPoint.StaticPart joinPoint;

  /**
   * Read only for its context when the dialog is shown.
   */
  final SingleMarketMakingProfitRecordAdapter adapter;

  static {
    initJoinPoint();
  }

  SingleMarketMakingProfitRecordAdapter$LiquidityClickListener(
      SingleMarketMakingProfitRecordAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Builds the static join point describing onClick.
   */
  private static void initJoinPoint() {
    Factory factory = new Factory("SingleMarketMakingProfitRecordAdapter.java", SingleMarketMakingProfitRecordAdapter$LiquidityClickListener.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.assets.marketmaking.SingleMarketMakingProfitRecordAdapter$1", "android.view.View", "v", "", "void"), 171);
  }

  /**
   * Shows the base and quote amounts of the clicked record.
   */
  private static final void showDetailDialog(SingleMarketMakingProfitRecordAdapter$LiquidityClickListener joinPoint, View v,
      JoinPoint point) {
    // The tag is the record that getView stores on the liquidity cell's content view; any other
    // tag type throws a ClassCastException inside the throttle's try block.
    SingleMarketMakingProfitRecord record = (SingleMarketMakingProfitRecord) v.getTag();
    // For a base amount of 3 in asset AAA and a quote amount of 90 in asset BBB, the text reads "3
    // AAA" on one line and "90 BBB" on the next.
    String detail = record.getBaseAmount() + " " + record.getBaseAsset() + "\n" +
        record.getQuoteAmount() + " " + record.getQuoteAsset();
    DialogUtils.showTipDialog(joinPoint.adapter.context,
        joinPoint.adapter.context.getString(R.string.detail),
        detail,
        true);
  }

  /**
   * Ignores clicks that come within 600 ms of the previous one.
   */
  private static final void showDetailDialogThrottled(SingleMarketMakingProfitRecordAdapter$LiquidityClickListener clickListener,
      View v,
      JoinPoint join,
      ClickFilter clickFilter,
      ProceedingJoinPoint proceedingJoinPoint) {
    // Compares with a timestamp shared through ClickFilter, so a tap on any other detail cell also
    // counts: a last click at 2000 ms blocks taps until 2600 ms, and a tap at exactly 2600 ms
    // passes because the test is >=.
    if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
      ClickFilter.setLastClickTime(System.currentTimeMillis());

      // Failures while reading the tag or showing the dialog are printed and swallowed, and the
      // new timestamp stays in place.
      try {
        showDetailDialog(clickListener, v, proceedingJoinPoint);
      } catch (Throwable e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public void onClick(View v) {
    // Wraps this listener as both this and target, with v as the only argument; the same object is
    // passed twice below, once cast to ProceedingJoinPoint.
    JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
    showDetailDialogThrottled(this,
        v,
        point,
        ClickFilter.aspectOf(),
        (ProceedingJoinPoint) point);
  }
}
