/*
 * Turns a tap on an order row's status text into an item action for the list adapter, after a
 * shared click-time check. onClick builds a join point from the static descriptor prepared once at
 * class load. onClickWithThrottle records the time and runs onClickBody. onClickBody picks the
 * action code from the binder's current tabType and orderKind.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.quarenia.trade.base.component.listview.ListMultiHolderAdapter;
import com.quarenia.trade.model.trade.TradeOrderItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for an order row's status text; the order action is sent to the item action
 * listener, throttled by ClickFilter.
 */
class TradeOrderClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    /**
     * The binder is kept rather than copies of its switches, so setTabType or setOrderKind calls
     * made after binding change what a click does.
     */
    final ExchangeTradeOrderBinder binder;
    final ListMultiHolderAdapter.ItemActionListener actionListener;
    final TradeOrderItem item;
    final int position;

    static {
        initStaticPart();
    }

    TradeOrderClickListener(ExchangeTradeOrderBinder binder,
                            ListMultiHolderAdapter.ItemActionListener actionListener,
                            TradeOrderItem item,
                            int position) {
        this.binder = binder;
        this.actionListener = actionListener;
        this.item = item;
        this.position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExchangeTradeOrderBinder.java", TradeOrderClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.trade.binder.ExchangeTradeOrderBinder$1",
                        "android.view.View", "v", "", "void"), 236);
    }

    private static void onClickBody(TradeOrderClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.actionListener != null) {
            // The message carries the order item; in tabType 0, what is also set to orderKind.
            Message message = Message.obtain();
            message.obj = listener.item;
            if (listener.binder.tabType == 0) {
                message.what = listener.binder.orderKind;
                listener.actionListener.onItemAction(listener.position, 0, v, message);
            } else if (listener.binder.orderKind != 1) {
                listener.actionListener.onItemAction(listener.position, 1, v, message);
            }
        }
    }

    // Ignores clicks that come within 600 ms of the previous handled one.
    private static void onClickWithThrottle(TradeOrderClickListener listener, View v, JoinPoint joinPoint,
                                            ClickFilter aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The last click time is shared through ClickFilter, so a click anywhere that it
        // records also blocks this one for 600 ms.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            // The time is stored before the body runs, so even a click whose action throws blocks
            // the next 600 ms; for example, after a click handled at 1000 ms, a click at 1500 is
            // dropped and one at 1600 goes through. Throwables from the action are printed, not
            // rethrown.
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                onClickBody(listener, v, proceedingJoinPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        onClickWithThrottle(this, v, joinPoint, ClickFilter.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
