/*
 * Opens the coin asset detail screen when a row of the spot account list is tapped.
 * SpotAccountAdapter calls onItemClick with the row position and item. onItemClick builds an
 * AspectJ join point, boxing the position as its argument, and passes it to onItemClickThrottled.
 * That method checks the same static ClickFilter last-click time as the adapter's icon listeners,
 * so a row tap within 600 ms of any of those taps is dropped. Otherwise it stores the time, and
 * openCoinAssetsDetail starts the screen.
 */
package com.quarenia.trade.modules.assets.wallet.pagecoin;

import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.modules.assets.spot.CoinAssetsActivity;

import unnamed.ClickFilter;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

class SpotAccountFragment$CoinItemClickListener
    implements SpotAccountAdapter.OnItemClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart;

    /**
     * Supplies the host activity and the currency field passed to the detail screen.
     */
    final SpotAccountFragment fragment;

    SpotAccountFragment$CoinItemClickListener(SpotAccountFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory =
            new Factory("SpotAccountFragment.java", SpotAccountFragment$CoinItemClickListener.class);
        joinPointStaticPart =
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onItemClick",
                    "com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment$4",
                    "int:com.quarenia.trade.model.assets.asset.CoinAssetsItem",
                    "position:coinAssetsItem",
                    "",
                    "void"),
                254);
    }

    static {
        // Sets joinPointStaticPart once at class load, before any item click.
        initJoinPoints();
    }

    @Override
    public void onItemClick(int position, CoinAssetsItem coinAssetsItem) {
        JoinPoint pjp =
            Factory.makeJP(joinPointStaticPart, this, this, Conversions.intObject(position), coinAssetsItem);
        onItemClickThrottled(
            this,
            position,
            coinAssetsItem,
            pjp,
            ClickFilter.aspectOf(),
            (ProceedingJoinPoint) pjp);
    }

    private static final void openCoinAssetsDetail(
        SpotAccountFragment$CoinItemClickListener listener,
        int position,
        CoinAssetsItem coinAssetsItem,
        JoinPoint pjp) {
        // A null item opens nothing.
        if (coinAssetsItem == null) {
            return;
        }
        // position is the index in the adapter's filtered and sorted list, not in the full asset
        // list.
        CoinAssetsActivity.start(
            listener.fragment.getActivity(),
            coinAssetsItem,
            listener.fragment.currency,
            position);
    }

    private static final void onItemClickThrottled(
        SpotAccountFragment$CoinItemClickListener listener,
        int position,
        CoinAssetsItem coinAssetsItem,
        JoinPoint pjp,
        ClickFilter throttled,
        ProceedingJoinPoint proceedingJoinPoint) {
        // Example: a tap 599 ms after the last recorded click is ignored, and one at 600 ms
        // proceeds.
        if (System.currentTimeMillis() - ClickFilter.getLastClickTime()
            >= 600L) {
            ClickFilter.setLastClickTime(System.currentTimeMillis());
            try {
                openCoinAssetsDetail(
                    listener,
                    position,
                    coinAssetsItem,
                    proceedingJoinPoint);
            } catch (Throwable throwable) {
                // Errors from starting the screen are printed and not rethrown, so the tap simply
                // has no effect.
                throwable.printStackTrace();
            }
        }
    }
}
