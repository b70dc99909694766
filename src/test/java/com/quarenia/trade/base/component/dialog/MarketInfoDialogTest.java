/*
 * Builds a bare Activity under a plain Application and opens the market info dialog through
 * DialogUtils with a filled-in MarketInfoItem. The dialog's title and message views are then read
 * as text. The title joins the sell and buy asset with a slash. The message has one line for each
 * rule the item carries, in the order minimum order, price decimals, amount decimals, maker fee,
 * taker fee, joined by newlines.
 */
package com.quarenia.trade.base.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.marketinfo.MarketInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The market panel's info dialog: the pair as its title, the trading rules with the fees as
 * percentages, and no line for a rule the market does not give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketInfoDialogTest {

    @Test
    public void showsTheMarketsRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarketInfoItem item = new MarketInfoItem();
        item.setSellAssetType("BTC");
        item.setBuyAssetType("USDT");
        item.setLeastAmount("0.001");
        item.setBuyAssetTypePlaces(2);
        item.setSellAssetTypePlaces(6);
        item.setMakerFeeRate("0.002");
        // A null taker fee must produce no taker line at all, rather than an empty value.
        item.setTakerFeeRate(null);

        Dialog dialog = DialogUtils.showMarketInfoDialog(activity, item);

        assertTrue(dialog.isShowing());
        assertEquals("BTC/USDT", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        String message = ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
        // The minimum order line carries the sell asset. The maker rate 0.002 times 100 shows as
        // 0.2%, and the price and amount decimals come from the buy and sell places.
        assertEquals("Minimum order: 0.001 BTC\nPrice decimals: 2\nAmount decimals: 6\nMaker fee: 0.2%", message);
        assertFalse(message.contains("Taker"));
    }

    @Test
    public void aFeeThatIsNoNumberShowsAsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarketInfoItem item = new MarketInfoItem();
        item.setSellAssetType("ETH");
        item.setBuyAssetType("BTC");
        // Only the pair and a non-numeric taker fee are set; every other rule is left at its
        // default.
        item.setTakerFeeRate("free");

        Dialog dialog = DialogUtils.showMarketInfoDialog(activity, item);

        String message = ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
        assertTrue(message.endsWith("Taker fee: free"));
        // Without a least amount there is no minimum order line, so the taker line ends the
        // message alone.
        assertFalse(message.contains("Minimum order"));
    }
}
