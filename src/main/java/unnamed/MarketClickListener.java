/*
 * Opens the perpetual trading screen for the order's market when its name is tapped, under the
 * same 600 ms throttle as the cancel control. onClick builds an AspectJ join point from the static
 * part set up when the class loads and passes it to onClickThrottled. onClickThrottled checks and
 * stamps ClickFilter's shared last-click time before calling openMarket.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.quarenia.trade.modules.MainActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarketClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final Context context;
    final PerpetualHistoryOrderBinder binder;
    final String market;

    static {
        initJoinPoints();
    }

    MarketClickListener(final PerpetualHistoryOrderBinder binder, final Context context, final String market) {
        this.binder = binder;
        this.context = context;
        this.market = market;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("PerpetualHistoryNormalOrderBinder.java", MarketClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quarenia.trade.modules.contract.perpetual.orderlist.binder.PerpetualHistoryNormalOrderBinder$2", "android.view.View", "v", "", "void"), 138);
    }

    private static void openMarket(final MarketClickListener marketClickListener, final View view, final JoinPoint joinPoint) {
        // The binder decides whether market names can be tapped; when they cannot, the tap has
        // still stamped the last-click time, because that happens before this check.
        if (!marketClickListener.binder.clickableMarket) {
            return;
        }
        // Uses the context captured when the row was bound and the market name shown in that row.
        MainActivity.startPerpetualTradeByName(marketClickListener.context, marketClickListener.market);
    }

    // Ignores clicks that come within 600 ms of the previous one.
    private static void onClickThrottled(final MarketClickListener marketClickListener, final View view, final JoinPoint joinPoint, final ClickFilter clickFilter, final ProceedingJoinPoint proceedingJoinPoint) {
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime() >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openMarket(marketClickListener, view, proceedingJoinPoint);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final JoinPoint make = Factory.makeJP(MarketClickListener.ajc$tjp_0, this, this, v);
        onClickThrottled(this, v, make, ClickFilter.aspectOf(), (ProceedingJoinPoint)make);
    }
}
