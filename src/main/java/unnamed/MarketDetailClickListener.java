/*
 * Handles a tap on an order row's market symbol: it looks up live market info by name and opens
 * the trade screen, or shows an unsupported-market toast when the lookup returns null. Clicks pass
 * through a throttle on ClickFilter's shared last-click time, so a tap here within 600 ms of
 * another filtered tap, such as on the order status, is dropped.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.MarketInfoUtils;
import com.quarenia.trade.utils.ToastUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarketDetailClickListener implements View.OnClickListener {
	/**
	 * Static join-point descriptor built once by the static initializer; each click wraps it in a
	 * new JoinPoint.
	 */
	private static JoinPoint.StaticPart joinPoint = null;

	static {
		initJoinPoints();
	}

	final String marketName;
	final Context context;

	MarketDetailClickListener(ExchangeOrderBinder binder, String marketName, Context context) {
		this.marketName = marketName;
		this.context = context;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("ExchangeOrderBinder.java", MarketDetailClickListener.class);
		joinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.order.list.binder.ExchangeOrderBinder$2",
						"android.view.View", "v", "", "void"), 270);
	}

	/**
	 * Only the live market info is consulted, not the offline copy the binder falls back to, so a
	 * symbol named from offline data can still lead to the toast.
	 */
	private static final void openMarketDetail(MarketDetailClickListener clickListener, View v, JoinPoint jd) {
		MarketInfoItem info = MarketInfoUtils.getMarketInfo(clickListener.marketName);
		Context context1 = clickListener.context;
		if (info == null) {
			ToastUtils.show(context1.getString(R.string.unsupported_market));
			return;
		}
		MainActivity.startTrade(context1, info);
	}

	// Ignores clicks that follow the previous one within 600 ms.
	private static final void openMarketDetail_aroundBody0(MarketDetailClickListener clickListener, View v, JoinPoint jd,
			ClickFilter clickFilter, ProceedingJoinPoint proceedingJoinPoint) {
		if (System.currentTimeMillis() - ClickFilter.getLastClickTime() < 600L) {
			return;
		}
		// The time is stored before opening, so a tap that fails still starts a new window.
		ClickFilter.setLastClickTime(System.currentTimeMillis());
		// Any throwable from opening is printed and swallowed, so it never leaves onClick.
		try {
			openMarketDetail(clickListener, v, proceedingJoinPoint);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		JoinPoint jd = Factory.makeJP(joinPoint, this, this, v);
		openMarketDetail_aroundBody0(this, v, jd, ClickFilter.aspectOf(), (ProceedingJoinPoint) jd);
	}
}
