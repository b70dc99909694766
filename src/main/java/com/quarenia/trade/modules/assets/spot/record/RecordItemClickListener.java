/*
 * Turns a tap on a row of the record list into a call to the fragment's onRecordClick. Each tap is
 * first wrapped in an AspectJ join point and passed through a 600 ms throttle whose last click
 * time is kept in ClickFilter. The static signature is built once when the class loads, and
 * clicked positions are looked up in the fragment's recordItems.
 */
package com.quarenia.trade.modules.assets.spot.record;

import android.view.View;
import android.widget.AdapterView;

import com.quarenia.trade.model.assets.record.DepositWithdrawRecordItem;

import org.aspectj.runtime.internal.Conversions;
import unnamed.ClickFilter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart clickSignature = null;
    final BaseDepositWithdrawRecordFragment fragment;

    static {
        initSignatures();
    }

    RecordItemClickListener(BaseDepositWithdrawRecordFragment fragment) {
        this.fragment = fragment;
    }

    private static void initSignatures() {
        Factory factory = new Factory("BaseDepositWithdrawRecordFragment.java", RecordItemClickListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quarenia.trade.modules.assets.spot.record.BaseDepositWithdrawRecordFragment$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 109);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The primitive position and id are boxed so they can go into the join point's argument
        // array.
        JoinPoint eventLogAspect = Factory.makeJP(clickSignature, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
        RecordItemClickListener.throttleClick(this, parent ,view, position, id, eventLogAspect,ClickFilter.aspectOf(), (ProceedingJoinPoint) eventLogAspect);
    }

    private static final void handleItemClick(RecordItemClickListener this_,AdapterView<?> parent, View view, int position, long id, JoinPoint eventLogAspect) {
        // The adapter position is used directly as an index into recordItems; a position outside
        // the list throws, and throttleClick catches and prints the error.
        DepositWithdrawRecordItem recordItem = this_.fragment.recordItems.get(position);
        // Null entries are not passed on to the subclass.
        if (recordItem != null) {
            this_.fragment.onRecordClick(recordItem);
        }
    }

    // Ignores clicks that come within 600 ms of the previous accepted click.
    private static final void throttleClick(RecordItemClickListener this_,AdapterView<?> parent, View view, int position, long id, JoinPoint eventLogAspect, ClickFilter singleClickAspect, ProceedingJoinPoint joinPoint) {

        long nowTime = System.currentTimeMillis();

        // For example, if the last accepted click was at 5,000 ms, a click at 5,450 gives 450,
        // under 600, so it is dropped; at 5,600 the gap is exactly 600 and the click passes.
        if (nowTime - ClickFilter.getLastClickTime() >= 600) {

            ClickFilter.setLastClickTime(System.currentTimeMillis());

            try {
                RecordItemClickListener.handleItemClick(this_, parent, view, position, id, joinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
