package com.quarenia.trade.modules.contract.perpetual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.contract.perpetual.positiondetail.PerpetualCurrentPositionOverviewActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A perpetual position opened from the tab (0.1 BTCUSDT long at 10x), worked on from its row in
 * the tab's positions list against the stand-in: margin added (the dialog naming it long, as the
 * list does), take profit set and undone, closed at market into the balance and the history, and
 * its overview screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PerpetualPositionTest {

    private PerpetualTabDriver driver;
    private Fragment positions;

    @Before
    public void setUp() {
        driver = new PerpetualTabDriver("10000");
        // The first order asks for the perpetual agreement, so it must be signed before the order
        // is placed.
        driver.signAgreement();
        // Order type 1 is market, so no price or trigger price is given, only the 0.1 amount.
        driver.place("buy", 1, null, null, "0.1");
        assertTrue("the position at the stand-in", StandInSupport.waitFor(() -> position() != null, 10000));
        // The current-positions list is hosted in perpetual_order_container, which is why that
        // container is looked up right after this tap.
        StandInSupport.tap(driver.view(R.id.tv_current_position));
        positions = driver.tab.getChildFragmentManager().findFragmentById(R.id.perpetual_order_container);
        assertTrue("the position's row", StandInSupport.waitFor(() -> row() != null, 10000));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Returns only the user's first position, which is enough because setUp opens just one; null
     * once the position has been closed.
     */
    private JsonObject position() {
        List<JsonObject> all = driver.standIn.perpetualRoutes().positions(driver.user.userId);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Reads the field as a string into a BigDecimal, so decimals stay exact; a missing field makes
     * json.get return null and the call throw.
     */
    private static BigDecimal number(JsonObject json, String field) {
        return new BigDecimal(json.get(field).getAsString());
    }

    /**
     * Idles the main looper, then measures and lays out the list at 1080 by 1920 so row 0 gets a
     * holder; returns null when no row exists, for example after the close.
     */
    private View row() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = positions.getView().findViewById(R.id.rv_positions);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Idling first lets the show transaction commit, so findFragmentByTag can find the dialog; a
     * missing dialog fails the test, named by its tag.
     */
    private DialogFragment dialog(Fragment host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    @Test
    public void addedMarginMovesFromTheBalanceIntoThePositionAndLowersItsLiquidationPrice() {
        // Margin, liquidation price and balance are read before the change, so that each can later
        // be compared with its new value.
        BigDecimal margin = number(position(), "margin_amount");
        BigDecimal liq = number(position(), "liq_price");
        BigDecimal available = driver.available();
        StandInSupport.tap(row().findViewById(R.id.tv_add_margin));
        DialogFragment adjust = dialog(positions, "PerpetualAdjustMarginDialogFragment");
        ((EditText) adjust.getView().findViewById(R.id.et_amount)).setText("100");
        // The idle lets the dialog recompute the liquidation price from the typed amount before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog works out the liquidation price the added margin leads to, as the stand-in does.
        String shownLiq = ((EditText) adjust.getView().findViewById(R.id.et_liq_price)).getText().toString();
        StandInSupport.tap(adjust.getView().findViewById(R.id.btn_confirm));

        assertTrue("the margin at the stand-in", StandInSupport.waitFor(
                () -> number(position(), "margin_amount").compareTo(margin.add(BigDecimal.valueOf(100))) == 0, 10000));
        assertTrue("taken from the balance", StandInSupport.waitFor(
                () -> available.subtract(BigDecimal.valueOf(100)).compareTo(driver.available()) == 0, 10000));
        BigDecimal newLiq = number(position(), "liq_price");
        // More margin on a long moves its liquidation price down.
        assertTrue(newLiq.compareTo(liq) < 0);
        assertEquals(0, newLiq.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(shownLiq)));
        // The row drops trailing zeros (701.2 for 701.20), so the shown number is compared, not its text.
        assertTrue("the row shows it", StandInSupport.waitFor(() -> new BigDecimal(((TextView) row().findViewById(R.id.tv_position_margin))
                .getText().toString()).setScale(2, RoundingMode.DOWN).compareTo(margin.add(BigDecimal.valueOf(100)).setScale(2, RoundingMode.DOWN)) == 0, 10000));
    }

    @Test
    public void theAddMarginDialogNamesTheLongPositionLong() {
        assertEquals("long at the stand-in", 2, position().get("side").getAsInt());
        StandInSupport.tap(row().findViewById(R.id.tv_add_margin));
        DialogFragment adjust = dialog(positions, "PerpetualAdjustMarginDialogFragment");
        TextView side = adjust.getView().findViewById(R.id.tv_side);
        assertEquals(adjust.getString(R.string.perpetual_side_long), side.getText().toString());
        // Besides the word, the side label's background tint must be the green colour.
        assertEquals(adjust.requireContext().getColor(R.color.green_color), side.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void confirmingAfterTheModeSwitchClearedTheAmountLeavesNoLoadingDialogUp() {
        StandInSupport.tap(row().findViewById(R.id.tv_add_margin));
        DialogFragment adjust = dialog(positions, "PerpetualAdjustMarginDialogFragment");
        EditText amount = adjust.getView().findViewById(R.id.et_amount);
        amount.setText("100");
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to reduce clears the amount; the confirm button stays on.
        StandInSupport.tap(adjust.getView().findViewById(R.id.rb_reduce_margin));
        assertEquals("", amount.getText().toString());
        // The empty amount is refused with a toast, and the last dialog shown, the loading dialog,
        // must not remain showing.
        StandInSupport.tap(adjust.getView().findViewById(R.id.btn_confirm));
        assertEquals(positions.getString(R.string.perpetual_adjust_margin_missing_amount), ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog over the positions", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLastPriceChosenAsThePricingBasisIsSaved() {
        StandInSupport.tap(row().findViewById(R.id.iv_unrealized_pnl_price_type));
        DialogFragment basis = dialog(positions, "PerpetualValuationStandardDialogFragment");
        RadioButton lastPrice = basis.getView().findViewById(R.id.firstRadioButton);
        // The string resource is formatted with an empty argument and trimmed, leaving the label's
        // fixed prefix to match against the radio button's text.
        assertTrue(lastPrice.getText().toString(), lastPrice.getText().toString()
                .startsWith(basis.getString(R.string.last_price_label, "").trim()));
        StandInSupport.tap(lastPrice);
        StandInSupport.tap(basis.getView().findViewById(R.id.label_text));
        assertTrue("the last price basis at the stand-in", StandInSupport.waitFor(() -> {
            JsonObject preferences = driver.standIn.settingsRoutes().preferences(driver.user.userId);
            return preferences.has("perpetual_pricing_basis")
                    && "LAST_PRICE".equals(preferences.get("perpetual_pricing_basis").getAsString());
        }, 10000));
    }

    @Test
    public void aTakeProfitIsSetThenUndoneAndOneOnTheWrongSideIsRefused() {
        // Both trigger prices below are derived from the open price.
        BigDecimal open = number(position(), "open_price");
        StandInSupport.tap(row().findViewById(R.id.tv_set_stop_loss));
        DialogFragment tpSl = dialog(positions, "PerpetualTakeProfitStopLossDialogFragment");
        View view = tpSl.getView();

        // Below the price a long's take profit would close at a loss: the stand-in refuses it.
        ((EditText) view.findViewById(R.id.et_tp_trigger_price)).setText(open.multiply(new BigDecimal("0.9")).setScale(0, RoundingMode.DOWN).toPlainString());
        StandInSupport.tap(view.findViewById(R.id.tv_tp_confirm));
        assertTrue("refused", StandInSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals("0", position().get("take_profit_price").getAsString());

        // For an open price of 30000, 1.2 times it cut to a whole number gives 36000.
        String takeProfit = open.multiply(new BigDecimal("1.2")).setScale(0, RoundingMode.DOWN).toPlainString();
        ((EditText) view.findViewById(R.id.et_tp_trigger_price)).setText(takeProfit);
        StandInSupport.tap(view.findViewById(R.id.tv_tp_confirm));
        assertTrue("the take profit at the stand-in", StandInSupport.waitFor(
                () -> takeProfit.equals(position().get("take_profit_price").getAsString()), 10000));
        assertTrue("shown as set", StandInSupport.waitFor(() -> view.findViewById(R.id.tp_set_container).getVisibility() == View.VISIBLE, 5000));

        // Tapped again it offers to undo the take profit.
        StandInSupport.tap(view.findViewById(R.id.tv_tp_confirm));
        DialogFragment undo = dialog(tpSl, "unnamed.MessageConfirmDialog");
        StandInSupport.tap(undo.getView().findViewById(R.id.tv_positive));
        assertTrue("undone at the stand-in", StandInSupport.waitFor(
                () -> "0".equals(position().get("take_profit_price").getAsString()), 10000));
    }

    @Test
    public void closedAtMarketThePositionSettlesIntoTheBalanceAndTheHistory() {
        // The id is read before the close, because afterwards position() returns null.
        String id = position().get("position_id").getAsString();
        BigDecimal margin = number(position(), "margin_amount");
        BigDecimal available = driver.available();
        StandInSupport.tap(row().findViewById(R.id.iv_close_position));
        DialogFragment close = dialog(positions, "PerpetualFlatMarginDialogFragment");
        ((RadioButton) close.getView().findViewById(R.id.radio_two)).setChecked(true);
        StandInSupport.tap(close.getView().findViewById(R.id.subtitle_text));
        DialogFragment confirm = dialog(close, "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.FlatLimitConfirmDialog");
        StandInSupport.tap(confirm.getView().findViewById(R.id.tv_positive));

        assertTrue("closed at the stand-in", StandInSupport.waitFor(() -> position() == null, 10000));
        // The margin came back with the PNL of a few price steps, less the closing fee.
        BigDecimal settled = driver.available().subtract(available).subtract(margin);
        // The market barely moves between open and close, so the settled amount is only checked to
        // lie within 20 either way.
        assertTrue(settled.toPlainString(), settled.abs().compareTo(BigDecimal.valueOf(20)) < 0);
        assertTrue("the row is gone", StandInSupport.waitFor(() -> row() == null, 10000));
        // The close must have gone through the market-close path, carrying this position's id.
        assertTrue(driver.standIn.httpRequests().stream().anyMatch(p -> p.startsWith("/res/contract/position/market?")
                && p.contains("position_id=" + id)));
    }

    @Test
    public void theOverviewShowsThePosition() {
        StandInSupport.tap(row().findViewById(R.id.iv_detail));
        // The detail tap starts PerpetualCurrentPositionOverviewActivity; Robolectric records the
        // Intent, and StandInSupport.open builds the screen.
        Intent next = shadowOf(driver.main).getNextStartedActivity();
        assertEquals(PerpetualCurrentPositionOverviewActivity.class.getName(), next.getComponent().getClassName());
        PerpetualCurrentPositionOverviewActivity overview = StandInSupport.open(PerpetualCurrentPositionOverviewActivity.class, next);
        // The overview shows the market name and the 0.1 amount that setUp opened.
        assertEquals("BTCUSDT", ((TextView) overview.findViewById(R.id.textViewFourth)).getText().toString());
        assertEquals("0.1", ((TextView) overview.findViewById(R.id.digitalFontTextViewFifth)).getText().toString());
    }

    @Test
    public void aPullToRefreshAfterThePositionClosedKeepsTheOverviewEmpty() {
        StandInSupport.tap(row().findViewById(R.id.iv_detail));
        PerpetualCurrentPositionOverviewActivity overview = StandInSupport.open(PerpetualCurrentPositionOverviewActivity.class,
                shadowOf(driver.main).getNextStartedActivity());
        // Closed at market from the overview.
        StandInSupport.tap(overview.findViewById(R.id.textViewFirst));
        shadowOf(Looper.getMainLooper()).idle();
        // This close dialog lives in the activity's own fragment manager, not in a fragment's
        // child manager.
        DialogFragment close = (DialogFragment) overview.getSupportFragmentManager().findFragmentByTag("PerpetualFlatMarginDialogFragment");
        ((RadioButton) close.getView().findViewById(R.id.radio_two)).setChecked(true);
        StandInSupport.tap(close.getView().findViewById(R.id.subtitle_text));
        DialogFragment confirm = dialog(close, "com.quarenia.trade.modules.contract.perpetual.orderlist.dialogfragment.FlatLimitConfirmDialog");
        StandInSupport.tap(confirm.getView().findViewById(R.id.tv_positive));
        View empty = overview.findViewById(R.id.frameLayoutFirst);
        assertTrue("the overview shows no position", StandInSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000));

        SwipeRefreshLayout swipe = overview.findViewById(R.id.swipeRefreshLayout);
        // The listener is read from SwipeRefreshLayout's private field, because
        // setRefreshing(true) alone does not call it; onRefresh is then called as a real pull
        // would call it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        pull.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // After the refresh the empty view stays visible and the scroll view stays hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, overview.findViewById(R.id.scrollView).getVisibility());
    }
}
