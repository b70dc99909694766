/*
 * Handles a tap on an order row's status label by passing the item to the adapter's ItemCallback
 * inside a pooled Message. It reads the binder's mode and variant at click time to choose the
 * event, and shares ClickFilter's throttle with the other row listeners.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.quarenia.trade.base.component.recyclerView.MultiHolderAdapter;
import com.quarenia.trade.model.trade.TradeOrderItem;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OrderClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoints();
	}

	final TradeOrderItem item;
	final int position;
	final ExchangeOrderBinder binder;
	final MultiHolderAdapter.ItemCallback listener;

	OrderClickListener(ExchangeOrderBinder binder, MultiHolderAdapter.ItemCallback listener,
			TradeOrderItem item, int position) {
		this.binder = binder;
		this.listener = listener;
		this.item = item;
		this.position = position;
	}

	/**
	 * Built once from the static initializer; each onClick wraps this static part in a new
	 * JoinPoint.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("ExchangeOrderBinder.java", OrderClickListener.class);
		joinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.order.list.binder.ExchangeOrderBinder$1",
						"android.view.View", "v", "", "void"), 248);
	}

	/**
	 * Does nothing without a callback. In mode 0 it sends event 0 with message.what set to the
	 * variant; in other modes it sends event 1 with what left at 0, except that variant 1 sends
	 * nothing. The item travels in message.obj.
	 */
	private static final void openOrder(OrderClickListener clickListener, View v, JoinPoint jd) {
		if (clickListener.listener != null) {
			Message message = Message.obtain();
			message.obj = clickListener.item;
			if (clickListener.binder.mode == 0) {
				message.what = clickListener.binder.variant;
				clickListener.listener.onItemEvent(clickListener.position, 0, v, message);
			} else {
				if (clickListener.binder.variant == 1) {
					return;
				}
				clickListener.listener.onItemEvent(clickListener.position, 1, v, message);
			}
		}
	}

	// Ignores clicks that follow the previous one within 600 ms.
	private static final void openOrder_aroundBody0(OrderClickListener clickListener, View v, JoinPoint jd,
			ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
		if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
			return;
		}
		// The time is stored before dispatch, so a failing callback still starts a new window.
		ClickFilter.setLastClickTime(System.currentTimeMillis());
		// Throwables from the callback are printed and not rethrown.
		try {
			openOrder(clickListener, v, proceedingJoinPoint);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		JoinPoint jd = Factory.makeJP(joinPoint, this, this, v);
		openOrder_aroundBody0(this, v, jd, ClickFilter.aspectOf(), (ProceedingJoinPoint) jd);
	}
}
