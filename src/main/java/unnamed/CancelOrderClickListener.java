/*
 * Turns a tap on a perpetual history order's cancel control into an item action for the list
 * adapter, and drops taps that come too quickly. onClick wraps the tap in an AspectJ join point
 * built from the static part prepared when the class loads, then hands it to onClickThrottled.
 * onClickThrottled checks and updates the last-click time kept by ClickFilter, and only then calls
 * sendCancelMessage. That timestamp sits in ClickFilter's static state, which MarketClickListener
 * also reads and writes, so a tap on either control blocks both for 600 ms.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.perpetual.PerpetualHistoryOrder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelOrderClickListener implements View.OnClickListener {
    final ListMultiHolderAdapter.ItemActionListener itemActionListener;
    final PerpetualHistoryOrder data;
    final int position;
    /**
     * Set once in the static initializer, so every onClick finds it ready.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        initJoinPoints();
    }

    CancelOrderClickListener(final PerpetualHistoryOrderBinder binder, final ListMultiHolderAdapter.ItemActionListener itemActionListener,final  PerpetualHistoryOrder data, final int position) {
        this.itemActionListener = itemActionListener;
        this.data = data;
        this.position = position;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("PerpetualHistoryNormalOrderBinder.java", CancelOrderClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.contract.perpetual.orderlist.binder.PerpetualHistoryNormalOrderBinder$1", "android.view.View", "v", "", "void"), 126);
    }

    private static void sendCancelMessage(final CancelOrderClickListener cancelOrderClickListener, final View v, final JoinPoint joinPoint) {
        if (cancelOrderClickListener.itemActionListener != null) {
            // The message comes from the platform's shared pool and carries the order as obj;
            // action code 2 and the row position are passed alongside it.
            Message obtain = Message.obtain();
            obtain.obj=cancelOrderClickListener.data;
            cancelOrderClickListener.itemActionListener.onItemAction(cancelOrderClickListener.position, 2, v, obtain);
        }
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(final CancelOrderClickListener cancelOrderClickListener, final View v, final JoinPoint joinPoint, final ClickFilter clickFilter, final ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // Example: with a last click at 1000 ms, a tap at 1500 is dropped (500 < 600), while
            // one at 1600 proceeds and records 1600.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                sendCancelMessage(cancelOrderClickListener, v, proceedingJoinPoint);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final JoinPoint make = Factory.makeJP(CancelOrderClickListener.ajc$tjp_0, this, this, v);
        onClickThrottled(this, v, make, ClickFilter.aspectOf(), (ProceedingJoinPoint)make);
    }
}
