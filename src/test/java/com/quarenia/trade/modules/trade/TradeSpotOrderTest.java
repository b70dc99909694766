package com.quarenia.trade.modules.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.quarenia.trade.JobRunningScheduler;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.model.trade.TradeOrderItem;
import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;
import com.quarenia.trade.modules.trade.model.DepthItem;
import com.quarenia.trade.widget.trade.CellItemView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The trade tab's spot order form (TradeSpotOrderAreaController in TradeFragment's spot area) for a
 * logged-in user with a spot balance, on BTCUSDT (price rate 5%) against the server stand-in: the
 * four order types placed, frozen, filled by the stand-in's prices, a waiting one in the book, and
 * the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobRunningScheduler.class)
public class TradeSpotOrderTest {

    /**
     * A new user per test with 100000 USDT and 2 BTC, the tab on BTCUSDT after a trade at 30150
     * has reset the last price.
     */
    @Rule
    public final TradeTab tab = new TradeTab("100000", "2");
    private ServerStandIn standIn;
    private Accounts.User user;
    private TradeFragment trade;
    private View spotArea;

    /**
     * Copies the rule's fields, which are set only once the rule's before() has run, so they
     * cannot be taken in field initializers.
     */
    @Before
    public void setUp() {
        standIn = tab.standIn;
        user = tab.user;
        trade = tab.trade;
        spotArea = tab.spotArea;
    }

    @Test
    public void amountAndVolumeFollowEachOtherAtTheLimitPrice() {
        type(R.id.et_delegation_price, "20000");
        type(R.id.et_amount, "0.5");
        // volume = price × amount, at USDT's 2 places
        assertEquals("10000.00", text(R.id.et_volume));

        type(R.id.et_volume, "5000");
        // amount = volume ÷ price, at BTC's 6 places
        assertEquals("0.250000", text(R.id.et_amount));
        // Neither 10000 nor 5000 USDT is over the 100000 balance, so no error line yet.
        assertEquals(View.GONE, spotArea.findViewById(R.id.tv_error).getVisibility());

        // More than the balance covers (20000 × 6 > 100000 USDT) shows the error line.
        type(R.id.et_amount, "6");
        assertEquals(View.VISIBLE, spotArea.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void aLimitBuyFarAboveTheLastPriceAsksFirstAndPlacesNothingUntilConfirmed() {
        int before = standIn.spotRoutes().pendingOrders().size();
        type(R.id.et_delegation_price, "40000");   // about 33% above the ~30150 last price
        type(R.id.et_amount, "0.01");
        // (40000 − 30150) ÷ 30150 ≈ 32.7%, well over the market's 5% rate, so submit shows the
        // deviation tip instead of the confirm dialog.
        submit();

        // The tip is a DialogFragment added under the tag trade_tip, whose message names the
        // entered price.
        DialogFragment tip = (DialogFragment) trade.getChildFragmentManager().findFragmentByTag("trade_tip");
        assertNotNull("the deviation tip", tip);
        String message = ((TextView) tip.getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("40000"));
        assertNull("no confirm before the tip", tab.dialog(unnamed.OrderConfirmDialog.class));

        // Cancel: nothing goes out.
        ((AlertDialog) tip.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandInSupport.waitFor(() -> false, 500);
        assertEquals(before, standIn.spotRoutes().pendingOrders().size());
    }

    @Test
    public void aSellAboveTheLastPriceIsConfirmedThenPostedAndListed() {
        int before = standIn.spotRoutes().pendingOrders().size();
        tab.tap(spotArea.findViewById(R.id.btn_sell));
        // 2% above the last price (seeded again by the side switch): the stand-in keeps it pending
        String price = new BigDecimal(text(R.id.et_delegation_price)).multiply(new BigDecimal("1.02"))
                .setScale(2, java.math.RoundingMode.DOWN).toPlainString();
        // A seeded 30150 gives 30150 × 1.02 = 30753.00, within the 5% rate so no tip, and above
        // the last price so the sell waits.
        type(R.id.et_delegation_price, price);
        type(R.id.et_amount, "0.5");
        submit();

        // Order confirmation is on by default: the confirm dialog comes first.
        confirm();

        assertTrue("order at the stand-in", StandInSupport.waitFor(
                () -> standIn.spotRoutes().pendingOrders().size() == before + 1, 10000));
        // The new order sits at index before, right after the ones already pending.
        JsonObject order = standIn.spotRoutes().pendingOrders().get(before);
        assertEquals("BTCUSDT", order.get("market").getAsString());
        assertEquals("sell", order.get("type").getAsString());
        assertEquals("limit", order.get("order_type").getAsString());
        assertEquals(price, order.get("price").getAsString());
        assertEquals("0.5", order.get("amount").getAsString());
        // account_id 0 is the account the spot form uses; margin orders carry 1.
        assertEquals(0, order.get("account_id").getAsInt());

        // The form clears and the tab's current orders reload from the stand-in.
        assertTrue(StandInSupport.waitFor(() -> text(R.id.et_amount).isEmpty(), 5000));
        TextView normalOrders = trade.getView().findViewById(R.id.rb_normal_order);
        // The current orders label carries the count of open orders, here one more than before.
        String count = String.valueOf(before + 1);
        assertTrue(normalOrders.getText().toString(), StandInSupport.waitFor(
                () -> normalOrders.getText().toString().contains(count), 5000));
    }

    @Test
    public void aMarketBuyFillsAtOnceAndMovesTheBalances() {
        pickOrderType(R.id.btn_plan);   // the picker's second type: market
        assertEquals("Market", text(R.id.tv_order_type));
        type(R.id.et_amount_or_volume, "1000");   // a buy is sized in USDT
        submit();
        confirm();

        // finishedOrder returns the user's last finished order whose order_type is market.
        assertTrue("filled at the stand-in", StandInSupport.waitFor(() -> finishedOrder("market") != null, 10000));
        JsonObject order = finishedOrder("market");
        assertEquals("done", order.get("status").getAsString());
        assertEquals("USDT", order.get("amount_asset").getAsString());
        BigDecimal bought = new BigDecimal(order.get("deal_amount").getAsString());
        assertTrue(bought.signum() > 0);
        // what the BTC cost (up to 1000 USDT) spent; the BTC bought, less the 0.2% fee, credited
        BigDecimal cost = new BigDecimal(order.get("deal_money").getAsString());
        // The spend may fall short of the 1000 requested by up to 0.1, but never exceed it.
        assertTrue(cost.toPlainString(), cost.compareTo(new BigDecimal("999.9")) > 0 && cost.compareTo(new BigDecimal("1000")) <= 0);
        assertEquals(0, new BigDecimal("100000").subtract(cost).compareTo(spot("USDT")));
        assertEquals(0, new BigDecimal("2").add(bought.subtract(new BigDecimal(order.get("deal_fee").getAsString())))
                .compareTo(spot("BTC")));
        // The asset push reaches the form's balance line.
        assertTrue(StandInSupport.waitFor(() -> text(R.id.tv_available).contains("99,00"), 5000));
    }

    @Test
    public void aLimitBuyWaitsFrozenUntilThePriceReachesIt() {
        String price = "29500";   // below the ~30150 last price: no tip
        type(R.id.et_delegation_price, price);
        type(R.id.et_amount, "0.1");
        submit();
        confirm();
        assertTrue("pending at the stand-in", StandInSupport.waitFor(() -> pendingOrder() != null, 10000));
        // 0.1 × 29500 = 2950 USDT frozen while the order waits.
        assertEquals(0, new BigDecimal("2950").compareTo(standIn.accounts().frozen(user.userId, Accounts.SPOT, "USDT")));

        standIn.trade("BTCUSDT", "29400", "0.5");   // the market falls through the price
        // Both conditions are awaited together: the order leaves the pending list and shows as
        // finished.
        assertTrue("filled", StandInSupport.waitFor(() -> pendingOrder() == null && finishedOrder("limit") != null, 10000));
        assertEquals("0.1", finishedOrder("limit").get("deal_amount").getAsString());
        assertEquals(0, BigDecimal.ZERO.compareTo(standIn.accounts().frozen(user.userId, Accounts.SPOT, "USDT")));
        // 100000 − 2950 = 97050: the full frozen amount is spent, at the order's own price rather
        // than the 29400 trade.
        assertEquals(0, new BigDecimal("97050").compareTo(spot("USDT")));
        assertEquals(0, new BigDecimal("2.0998").compareTo(spot("BTC")));   // 0.1 less its 0.0002 fee
        // The order push reloads the tab's current orders: none left.
        TextView normalOrders = trade.getView().findViewById(R.id.rb_normal_order);
        assertTrue(normalOrders.getText().toString(),
                StandInSupport.waitFor(() -> normalOrders.getText().toString().contains("(0)"), 5000));
    }

    @Test
    public void stopOrdersWaitInTheStopListAndTriggerWhenThePriceCrossesThem() {
        // stop-limit sell: below the last price, to sell at 29000 once it falls to 29500
        placeStopLimit(R.id.btn_sell, "29500", "29000", "0.5");
        // The stop-limit is held among stop orders, not pending ones, and its 0.5 BTC is frozen at
        // once.
        assertTrue(StandInSupport.waitFor(() -> stopOrder("limit") != null, 10000));
        assertEquals(0, new BigDecimal("0.5").compareTo(standIn.accounts().frozen(user.userId, Accounts.SPOT, "BTC")));
        TextView planOrders = trade.getView().findViewById(R.id.rb_plan_order);
        // With the stop list selected, its label shows the count of stop orders.
        tab.tap(planOrders);
        assertTrue(planOrders.getText().toString(),
                StandInSupport.waitFor(() -> planOrders.getText().toString().contains("(1)"), 5000));

        // stop-market buy: above the last price, buying 500 USDT worth once it rises to 31000
        tab.tap(spotArea.findViewById(R.id.btn_buy));
        // btn_trailing_stop picks the stop-market type, which takes a trigger price and a USDT
        // amount.
        pickOrderType(R.id.btn_trailing_stop);
        type(R.id.et_trigger_price, "31000");
        type(R.id.et_amount_or_volume, "500");
        submit();
        confirm();
        assertTrue(StandInSupport.waitFor(() -> stopOrder("market") != null, 10000));

        standIn.trade("BTCUSDT", "31200", "0.1");   // up through the buy's stop: a market buy fills
        assertTrue(StandInSupport.waitFor(() -> stopOrder("market") == null
                && finishedOrder("market") != null, 10000));
        // The stop-market buy's deal money is the only USDT spent; the sell's frozen 0.5 BTC does
        // not touch USDT.
        assertEquals(0, new BigDecimal("100000").subtract(new BigDecimal(finishedOrder("market").get("deal_money")
                .getAsString())).compareTo(spot("USDT")));
        assertTrue("the sell's stop is not reached", stopOrder("limit") != null);

        standIn.trade("BTCUSDT", "29400", "0.1");   // down through the sell's stop: its limit order is placed
        // The stop leaves the stop list once the price crosses 29500.
        assertTrue(StandInSupport.waitFor(() -> stopOrder("limit") == null, 10000));
        assertTrue("the limit sell at 29000, filled as the price is above it",
                StandInSupport.waitFor(() -> finishedOrder("limit") != null, 10000));
        assertEquals("29000", finishedOrder("limit").get("price").getAsString());
        // No stop orders remain, so the label count is back to zero.
        assertTrue(StandInSupport.waitFor(() -> planOrders.getText().toString().contains("(0)"), 5000));
    }

    @Test
    public void aStopOrdersRowShowsItsTypeAmountAndPrice() {
        // stop-limit buy: to buy 0.2 at 32100 once the price rises to 32000
        placeStopLimit(R.id.btn_buy, "32000", "32100", "0.2");
        TextView planOrders = trade.getView().findViewById(R.id.rb_plan_order);
        tab.tap(planOrders);
        ListView list = trade.getView().findViewById(R.id.list_view);
        // The adapter must hold exactly one item, the placed order, before its row is built.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getCount() == 1
                && list.getAdapter().getItem(0) instanceof TradeOrderItem, 10000));
        // The position is offset by the list's header count so it points at the first order row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The binder's cells: type, stop price, amount, and the order's price.
        assertEquals("Stop-limit", cell(row, R.id.price_cell));
        assertTrue(cell(row, R.id.amount_cell), cell(row, R.id.amount_cell).endsWith("32000"));
        assertEquals("0.2", cell(row, R.id.item_fee));
        assertEquals("32100", cell(row, R.id.item_deal_realized_pnl));
    }

    @Test
    public void aLimitBuyWaitingBelowTheMarketShowsInTheBookAtItsPrice() {
        // Below the 30120-30180 the price steps between: it waits among the stand-in's bids, 15 USDT apart.
        tab.placeLimit("buy", "30110", "0.3");
        ListView bids = trade.getView().findViewById(R.id.bid_list_view);
        // Compares prices numerically, so 30110 and 30110.00 both match; the first level at that
        // price decides the result.
        assertTrue("the bid of 0.3 at 30110", StandInSupport.waitFor(() -> {
            for (int i = 0; i < bids.getAdapter().getCount(); i++) {
                DepthItem level = (DepthItem) bids.getAdapter().getItem(i);
                if (level.price != null && new BigDecimal(level.price).compareTo(new BigDecimal("30110")) == 0) {
                    return "0.3".equals(level.amount);
                }
            }
            return false;
        }, 10000));
        // The market falls through it: it fills, and no order of this test waits in the others' book.
        standIn.trade("BTCUSDT", "30100", "0.5");
        // A null pendingOrder means the user has no pending order left.
        assertTrue("filled", StandInSupport.waitFor(() -> pendingOrder() == null, 10000));
    }

    private void placeStopLimit(int side, String trigger, String price, String amount) {
        tab.tap(spotArea.findViewById(side));
        pickOrderType(R.id.btn_price_plan);
        type(R.id.et_trigger_price, trigger);
        type(R.id.et_delegation_price, price);
        type(R.id.et_amount, amount);
        submit();
        confirm();
    }

    /**
     * Reads the content text of the CellItemView with that id in a built row.
     */
    private static String cell(View row, int id) {
        return ((CellItemView) row.findViewById(id)).getContentView().getText().toString();
    }

    @Test
    public void theFormChecksTheAmountAndTheStandInTheBalance() {
        // An empty amount is rejected by the form before any dialog, so the toast is read straight
        // after.
        submit();
        assertEquals("Enter an amount", ShadowToast.getTextOfLatestToast());
        // 0.00005 is under the 0.0001 BTC minimum.
        type(R.id.et_amount, "0.00005");
        submit();
        assertEquals("Minimum amount 0.0001 BTC", ShadowToast.getTextOfLatestToast());

        // More than the balance: the form warns, the stand-in refuses and nothing is frozen.
        type(R.id.et_delegation_price, "29000");
        // 4 × 29000 = 116000 USDT, over the 100000 balance: the error line shows, yet submit still
        // goes on to the confirm dialog and the request.
        type(R.id.et_amount, "4");
        assertEquals(View.VISIBLE, spotArea.findViewById(R.id.tv_error).getVisibility());
        submit();
        confirm();
        assertTrue(StandInSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("Insufficient balance"), 10000));
        assertNull(pendingOrder());
        // The refused order froze nothing, so all 100000 USDT stay available.
        assertEquals(0, new BigDecimal("100000").compareTo(spot("USDT")));

        // Nothing of the side's asset at all: the form stops at once.
        standIn.accounts().debit(user.userId, Accounts.SPOT, "BTC", new BigDecimal("2"));
        // Waits for the zero BTC balance to reach account 0 in TradeDataStore, the balance the
        // form checks before this submit.
        assertTrue(StandInSupport.waitFor(() -> new BigDecimal(TradeDataStore.getInstance().getAssets("0").get("BTC")
                .getAvailable()).signum() == 0, 10000));
        tab.tap(spotArea.findViewById(R.id.btn_sell));
        type(R.id.et_amount, "0.5");
        submit();
        assertEquals("No available balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSliderSizesTheAmountFromTheBalance() {
        type(R.id.et_delegation_price, "25000");
        // Dragging to half the slider's width sets a fractional progress that the form turns into
        // an amount.
        SignSeekBar slider = spotArea.findViewById(R.id.seek_bar);
        slider.dragTo(slider.getWidth() / 2f);
        // The expectation is built from this same fraction: for 0.5 it is 100000 × 0.5 ÷ 25000 =
        // 2.000000.
        float fraction = slider.getProgressFloat();
        assertTrue(fraction > 0);
        // available × fraction ÷ price, at BTC's 6 places
        assertEquals(new BigDecimal("100000").multiply(new BigDecimal(Float.toString(fraction)))
                .divide(new BigDecimal("25000"), 6, java.math.RoundingMode.DOWN).toPlainString(), text(R.id.et_amount));
    }

    private void submit() {
        tab.submit();
    }

    private void confirm() {
        tab.confirm();
    }

    private void pickOrderType(int button) {
        tab.pickOrderType(button);
    }

    private void type(int id, String value) {
        tab.type(id, value);
    }

    private String text(int id) {
        return tab.text(id);
    }

    private BigDecimal spot(String asset) {
        return tab.spot(asset);
    }

    /**
     * With a null kind, the user's last pending order of any type.
     */
    private JsonObject pendingOrder() {
        return tab.latest(standIn.spotRoutes().pendingOrders(), null);
    }

    /**
     * The kind is the order_type: limit for a stop-limit, market for a stop-market.
     */
    private JsonObject stopOrder(String kind) {
        return tab.latest(standIn.spotRoutes().pendingStopOrders(), kind);
    }

    /**
     * The user's last finished order of that order_type.
     */
    private JsonObject finishedOrder(String kind) {
        return tab.latest(standIn.spotRoutes().finishedOrders(), kind);
    }
}
