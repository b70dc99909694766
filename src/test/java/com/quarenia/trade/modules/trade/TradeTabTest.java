package com.quarenia.trade.modules.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.JobRunningScheduler;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.utils.AssetUtils;
import com.quarenia.trade.utils.PerpetualMarketUtils;
import com.quarenia.trade.modules.assets.spot.deposit.DepositActivity;
import com.quarenia.trade.modules.trade.activity.TradeOrderTypeGlossaryActivity;
import com.quarenia.trade.modules.trade.drawer.ExchangeDrawerAdapter;
import com.quarenia.trade.modules.trade.drawer.ExchangeDrawerDialogFragment;
import com.quarenia.trade.modules.trade.model.DepthItem;
import com.quarenia.trade.widget.MainTabLayout;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DrawerReminderDialog;

/**
 * The trade tab's other controls against the stand-in: cancelling from the tab's current orders,
 * the order type picker and its glossary, switching market in the drawer, the drawer's reminder on
 * its first opening, the drawer back when the screen is rebuilt, the book's merge and display-mode
 * pickers, its depth bars behind the rows' numbers, the spot book kept apart from the perpetual
 * market of the same name, the favourite star (the quotation part's follow routes) and the deposit
 * link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobRunningScheduler.class)
public class TradeTabTest {

    /**
     * Each test gets a new user holding 100000 USDT and 2 BTC in spot; the cancel test's balance
     * checks depend on these exact amounts.
     */
    @Rule
    public final TradeTab tab = new TradeTab("100000", "2");

    @Test
    public void ordersAreCancelledOneFromItsRowAndAllFromTheHeader() {
        // The two buys freeze 29000 × 0.1 = 2900 and 28000 × 0.1 = 2800 USDT, and the sell freezes
        // 0.5 of the 2 BTC.
        tab.placeLimit("buy", "29000", "0.1");
        tab.placeLimit("buy", "28000", "0.1");
        tab.placeLimit("sell", "31000", "0.5");
        ListView orders = tab.trade.getView().findViewById(R.id.list_view);
        assertTrue(StandInSupport.waitFor(() -> orders.getAdapter().getCount() == 3, 10000));

        // The newest row's cancel: the sell's BTC is free again.
        StandInSupport.waitFor(() -> false, 700);   // rows drop a tap within 600 ms of the last
        // The adapter builds a fresh view for position 0, which the test takes to be the newest
        // order (the sell); tapping that row's tv_date view cancels it.
        tab.tap(orders.getAdapter().getView(0, null, orders).findViewById(R.id.tv_date));
        assertTrue(StandInSupport.waitFor(() -> orders.getAdapter().getCount() == 2, 10000));
        // Cancelling the 0.5 BTC sell unfreezes its BTC, so the available BTC is back to the full
        // 2.
        assertEquals(0, new BigDecimal("2").compareTo(tab.spot("BTC")));

        // Cancel all, confirmed in its dialog: every USDT is free again.
        tab.tap(tab.trade.getView().findViewById(R.id.tv_cancel_all));
        // Cancel all asks first in a plain Dialog, which Robolectric records as the latest dialog
        // shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        CharSequence message = ((TextView) confirm.findViewById(R.id.tv_confirm_message)).getText();
        assertTrue(message.toString(), message.toString().startsWith("Cancel all current orders"));
        tab.tap(confirm.findViewById(R.id.tv_confirm_positive));
        assertTrue(StandInSupport.waitFor(() -> tab.latest(tab.standIn.spotRoutes().pendingOrders(), null) == null, 10000));
        // Both buys are gone, so the 2900 + 2800 USDT they froze is available again, giving
        // 100000.
        assertEquals(0, new BigDecimal("100000").compareTo(tab.spot("USDT")));
        // The list check accepts up to one row instead of zero, so the (0) on the normal-order
        // label is what shows the count dropped.
        assertTrue(StandInSupport.waitFor(() -> orders.getAdapter().getCount() <= 1
                && ((TextView) tab.trade.getView().findViewById(R.id.rb_normal_order)).getText().toString().contains("(0)"), 10000));
    }

    @Test
    public void theOrderTypePickerSwitchesTheFormAndItsTitleOpensTheGlossary() {
        // The picker button with id btn_trailing_stop sets the form to what it titles Stop-market,
        // which swaps the limit price input for a trigger price input.
        tab.pickOrderType(R.id.btn_trailing_stop);
        assertEquals("Stop-market", tab.text(R.id.tv_order_type));
        assertEquals(View.VISIBLE, tab.spotArea.findViewById(R.id.layout_trigger_price).getVisibility());
        assertEquals(View.GONE, tab.spotArea.findViewById(R.id.layout_delegation_price).getVisibility());

        // pickOrderType tapped the type row just before, so this pause has to outlast that row's
        // one-second tap guard or the next tap is dropped.
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(tab.spotArea.findViewById(R.id.rl_order_type));
        Fragment picker = tab.dialog(unnamed.OrderTypeDialog.class);
        assertNotNull(picker);
        // Tapping the picker's title, not one of its buttons, starts the glossary activity.
        tab.tap(picker.getView().findViewById(R.id.tv_title));
        Intent glossary = shadowOf(tab.main).getNextStartedActivity();
        assertEquals(TradeOrderTypeGlossaryActivity.class.getName(), glossary.getComponent().getClassName());
    }

    @Test
    public void aMarketPickedInTheDrawerBecomesTheTabsMarket() {
        StandInSupport.waitFor(() -> false, 1100);
        // The view with id margin_view shows the market name, and tapping it opens the drawer as a
        // child dialog fragment of the trade tab.
        tab.tap(tab.trade.getView().findViewById(R.id.margin_view));   // the market name
        Fragment drawer = tab.dialog(ExchangeDrawerDialogFragment.class);
        assertNotNull("the market drawer", drawer);
        // A one-element array lets the lambda store what it found, since a lambda can only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the drawer's market list", StandInSupport.waitFor(
                () -> (list[0] = findMarkets(drawer.getView())) != null, 10000));
        RecyclerView markets = list[0];
        ExchangeDrawerAdapter adapter = (ExchangeDrawerAdapter) markets.getAdapter();
        int eth = -1;
        // eth ends as the last index whose market is ETHUSDT; if the drawer lacks ETHUSDT it stays
        // -1 and the steps below cannot bind a row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("ETHUSDT".equals(adapter.getItem(i).getMarket())) {
                eth = i;
            }
        }
        // A holder is created and bound by hand for ETHUSDT's position, so the tap reaches that
        // market's row whether or not the list has laid it out.
        ExchangeDrawerAdapter.ViewHolder row = adapter.createViewHolder(markets, adapter.getItemViewType(eth));
        adapter.bindViewHolder(row, eth);
        tab.tap(row.itemView);

        // The market name, the submit label and the price all change, so each is checked: the name
        // and price by polling, the label directly.
        assertTrue(StandInSupport.waitFor(() -> ((TextView) tab.trade.getView().findViewById(R.id.margin_view))
                .getText().toString().contains("ETH"), 5000));
        assertEquals("Buy ETH", tab.text(R.id.tv_submit));
        // ETH's seeded last price is below 2500, far under BTCUSDT's 30150 from the rule, so a
        // number under 2500 shows the form moved to ETH.
        assertTrue("ETH's last price in the form", StandInSupport.waitFor(
                () -> new BigDecimal(tab.text(R.id.et_delegation_price)).compareTo(new BigDecimal("2500")) < 0, 10000));
    }

    @Test
    public void theDrawersFirstOpeningShowsItsReminder() {
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(tab.trade.getView().findViewById(R.id.margin_view));   // the market name
        assertNotNull("the market drawer", tab.dialog(ExchangeDrawerDialogFragment.class));
        // Idling the main looper 600 ms runs the reminder's delayed post without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // the reminder waits 500 ms
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof DrawerReminderDialog && reminder.isShowing());
        assertEquals(tab.main.getString(R.string.exchange_drawer_dialog_fragment_text),
                ((TextView) reminder.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theDrawerComesBackWithItsMarketsWhenTheScreenIsRebuilt() {
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(tab.trade.getView().findViewById(R.id.margin_view));   // the market name
        // Turning the phone builds the screen again from its saved state, the open drawer with it.
        tab.screen.recreate();
        // Idling lets the recreated activity restore its fragments, including the drawer dialog
        // saved in its state.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new MainActivity, so the trade fragment is looked up again; the rule's
        // main and trade fields still point to the old instances.
        TradeFragment trade = (TradeFragment) tab.screen.get().getSupportFragmentManager().findFragmentByTag("TradeFragment");
        Fragment drawer = trade.getChildFragmentManager().findFragmentByTag("ExchangeDrawerDialogFragment");
        assertNotNull("the market drawer", drawer);
        // findMarkets only returns a list holding two or more markets, so this shows the restored
        // drawer loaded its data again, not just that it reappeared.
        assertTrue("its market list", StandInSupport.waitFor(() -> findMarkets(drawer.getView()) != null, 10000));
    }

    @Test
    public void theBooksMergeAndDisplayModePickersChangeWhatItShows() {
        // The merge picker offers the market's steps; the one picked is shown and the book is
        // asked for again at it.
        long subscribed = depthSubscriptions();
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(tab.trade.getView().findViewById(R.id.ll_merge));
        pick(ShadowDialog.getLatestDialog(), 2);   // BTCUSDT's third step: 1
        assertEquals("1", ((TextView) tab.trade.getView().findViewById(R.id.tv_merge)).getText().toString());
        assertTrue(StandInSupport.waitFor(() -> depthSubscriptions() > subscribed, 5000));

        // Buy orders only: the mode's icon.
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(tab.trade.getView().findViewById(R.id.iv_display_mode));
        pick(ShadowDialog.getLatestDialog(), 1);
        ImageView mode = tab.trade.getView().findViewById(R.id.iv_display_mode);
        // Compares the resource the icon's drawable was created from, which Robolectric's shadow
        // tracks, not the pixels.
        assertEquals(R.drawable.ic_trade_change_depth_buy, shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBooksDepthBarIsPaintedBehindTheRowsPriceAndAmount() {
        ListView bids = tab.trade.getView().findViewById(R.id.bid_list_view);
        assertTrue("the spot book", StandInSupport.waitFor(() -> bids.getCount() > 0, 10000));
        // The deepest bid, whose bar spans the row.
        View row = StandInSupport.laidOut(bids.getAdapter().getView(bids.getCount() - 1, null, bids));
        List<String> painted = new ArrayList<>();
        // A recording Canvas logs each drawRect as a bar and each drawText (this overload) as
        // text, so the list records the order the row paints in.
        row.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                painted.add("bar");
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                painted.add("text");
            }
        });
        // One bar followed by two texts (price and amount) means the bar goes down first and the
        // numbers are drawn over it.
        assertEquals(Arrays.asList("bar", "text", "text"), painted);
    }

    @Test
    public void theSpotBookStaysSpotWhenThePerpetualSocketPushesItsBtcusdtBook() {
        // A spot trade at 25000 moves the spot book far below the perpetual BTCUSDT, so the two
        // books can be told apart by price.
        tab.standIn.trade("BTCUSDT", "25000", "0.01");   // the perpetual BTCUSDT stays near 30150
        ListView bids = tab.trade.getView().findViewById(R.id.bid_list_view);
        assertTrue("the spot book", StandInSupport.waitFor(() -> bestBid(bids) > 0 && bestBid(bids) < 26000, 10000));
        // The perpetual market list must have loaded before the perpetual socket starts, or its
        // BTCUSDT cannot be found.
        assertTrue(StandInSupport.waitFor(() -> PerpetualMarketUtils.getMarketByName("BTCUSDT") != null, 30000));
        // This socket is the test's own, outside the rule, so it is destroyed at the end; if an
        // assertion fails first it is left open.
        ServiceController<PerpetualDataService> socket = Robolectric.buildService(PerpetualDataService.class).create().startCommand(0, 1);

        // The perpetual tab asks for its BTCUSDT book; the trade tab's book stays the spot one.
        ((MainTabLayout) tab.main.findViewById(R.id.tab_layout)).selectTab(3);
        // Idling attaches the perpetual tab, whose book request goes out over the new socket.
        shadowOf(Looper.getMainLooper()).idle();
        ListView perpetualBids = tab.main.findViewById(R.id.perpetual_trade_lv_depth_bid);
        assertTrue("the perpetual book", StandInSupport.waitFor(() -> perpetualBids.getAdapter().getCount() > 0, 10000));
        // For 3 seconds the spot best bid never rises above 28000, which a perpetual book near
        // 30150 would have pushed it to if it leaked in.
        assertFalse("the spot book still", StandInSupport.waitFor(() -> bestBid(bids) > 28000, 3000));
        socket.destroy();
    }

    @Test
    public void theStarInTheMoreMenuFollowsTheMarketAndTakesItBack() {
        // The first tap follows BTCUSDT; what the star showed before it is not checked.
        tapStar();
        assertTrue("followed at the stand-in", StandInSupport.waitFor(() -> tab.standIn.quotationRoutes()
                .followedMarkets(tab.user.userId, "spot").contains("BTCUSDT"), 10000));
        // Opened again, the menu shows the market followed; a second tap drops it.
        assertEquals(tab.main.getString(R.string.collected), tapStar());
        assertTrue("dropped at the stand-in", StandInSupport.waitFor(() -> tab.standIn.quotationRoutes()
                .followedMarkets(tab.user.userId, "spot").isEmpty(), 10000));
    }

    @Test
    public void theDepositLinkOpensTheDepositOfTheAssetTheSideSpends() {
        assertTrue("the asset setting from the stand-in", StandInSupport.waitFor(
                () -> AssetUtils.isDepositAsset("USDT"), 10000));
        // A 700 ms pause so the link counts the tap rather than dropping it as too soon after the
        // one before.
        StandInSupport.waitFor(() -> false, 700);
        tab.tap(tab.trade.getView().findViewById(R.id.tv_deposit));
        Intent deposit = shadowOf(tab.main).getNextStartedActivity();
        assertEquals(DepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("USDT", deposit.getStringExtra("coin"));   // a buy spends USDT
    }

    /** Opens the more menu of the action bar and taps its star; returns what the star showed. */
    private String tapStar() {
        // Each call opens the menu itself, so the second call waits out the guard left by the
        // first call's star tap.
        StandInSupport.waitFor(() -> false, 1100);
        tab.tap(tab.trade.getView().findViewById(R.id.iv_more));
        // The more menu is a PopupWindow, not a Dialog, so it is fetched from the application
        // shadow's latest popup.
        PopupWindow more = shadowOf(tab.main.getApplication()).getLatestPopupWindow();
        assertNotNull("the more menu", more);
        TextView star = more.getContentView().findViewById(R.id.tv_collection);
        String shown = star.getText().toString();
        // The star is tapped 700 ms after the menu opens so the tap is not dropped.
        StandInSupport.waitFor(() -> false, 700);
        tab.tap(star);
        return shown;
    }

    private long depthSubscriptions() {
        return tab.standIn.socketMethods().stream().filter("depth.subscribe"::equals).count();
    }

    private static double bestBid(ListView bids) {
        // Reads the top row's price as the best bid and returns 0 for an empty list, so a check
        // like > 0 also waits for the book to fill.
        return bids.getCount() == 0 ? 0 : Double.parseDouble(((DepthItem) bids.getItemAtPosition(0)).price);
    }

    private static void pick(Dialog dialog, int index) {
        // Both book pickers list their options as children of ll_list_container, so index selects
        // an option by its position in that list.
        ViewGroup rows = dialog.findViewById(R.id.ll_list_container);
        // Clicks the option directly without the rule's tap; idling next lets the click's result
        // reach the views.
        rows.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The market drawer's list of markets under view, once it holds two or more. */
    public static RecyclerView findMarkets(View view) {
        // The market list must be backed by the drawer adapter and hold at least two markets; a
        // list with fewer is not returned.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ExchangeDrawerAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() >= 2) {
            return (RecyclerView) view;
        }
        // Searches depth-first and returns the first match, checking children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findMarkets(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing under the view matches yet, and waitFor keeps polling until
        // the list appears or time runs out.
        return null;
    }
}
