/*
 * Drives the fiat screens under Robolectric and checks them against what the local server answers:
 * each side's partner list on the trade screen, a partner row's price and the order page it links
 * to, and the record list with its filter and detail. The screens load over HTTP, so every check
 * polls with StandInSupport.waitFor. partnerRows and pageOf reach into the buy and sell fragments'
 * child pages and pick one by its coin_type argument. Orders are posted straight to /h5/fiat with
 * the signed-in user's token cookie, so signIn must run before order. Tests that sign in clear the
 * session at their end.
 */
package com.quarenia.trade.modules.assets.fiatcurrency;

import static com.quarenia.trade.StandInSupport.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyDetailRecord;
import com.quarenia.trade.model.fiatcurrency.FiatCurrencyPartners;
import com.quarenia.trade.modules.assets.fiatcurrency.activity.FiatCurrencyRecordDetailActivity;
import com.quarenia.trade.modules.assets.fiatcurrency.activity.FiatCurrencyRecordListActivity;
import com.quarenia.trade.modules.assets.fiatcurrency.activity.FiatCurrencyTradeActivity;
import com.quarenia.trade.utils.UserSession;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ClickFilter;
import unnamed.CoinTypeFragment;
import unnamed.FiatRecordViewModel;
import unnamed.FiatRecordFilterModel;

/**
 * The fiat screens against the server stand-in's fiat block (market-data.json): the trade screen's
 * partners per side, asset and fiat, a partner's row on screen with the order page it opens
 * (/h5/fiat), and the record list of the orders placed there, with its filter and detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FiatCurrencyScreensTest {

    /** Per test: on another port the stand-in's hosts go to the app's store, which exists only in a test. */
    @Before
    public void startStandIn() {
        StandInSupport.standIn();
    }

    private static FiatCurrencyPartners partners(String side) {
        // Blocks on the API's first emission and unwraps its data; the record list's intent
        // carries both sides' results.
        return HttpClient.getInstance().getApi().fetchFiatCurrencyPartners(side).blockingFirst().getData();
    }

    /** The partner rows (the adapter's first row is the header) of the side's page of the asset. */
    private static int partnerRows(FiatCurrencyTradeActivity activity, String tag, String asset) {
        Fragment side = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives -1 while the side's fragment or its view doesn't exist yet, which waitFor treats
        // as not yet, so it keeps polling.
        if (side == null || side.getView() == null) {
            return -1;
        }
        for (Fragment page : side.getChildFragmentManager().getFragments()) {
            // Pages are told apart by their coin_type argument, and a page whose view isn't made
            // yet is skipped.
            if (page instanceof CoinTypeFragment && asset.equals(page.requireArguments().getString("coin_type"))
                    && page.getView() != null) {
                RecyclerView.Adapter<?> adapter = ((RecyclerView) page.getView()).getAdapter();
                // The header row is taken off the count: an adapter holding 3 items means 2
                // partners.
                return adapter == null ? -1 : adapter.getItemCount() - 1;
            }
        }
        return -1;
    }

    @Test
    public void theTradeScreenListsEachSidesPartnersForTheAssetAndFiat() {
        // setup() takes the activity through create, start and resume, so the buy side's fragment
        // and its partner request begin here.
        FiatCurrencyTradeActivity activity = Robolectric.buildActivity(FiatCurrencyTradeActivity.class).setup().get();

        // Buying BTC for USD: both partners quote it.
        assertTrue(StandInSupport.waitFor(() -> partnerRows(activity, "tag_buy_fragment", "BTC") == 2, 10000));
        ViewPager pager = activity.getSupportFragmentManager().findFragmentByTag("tag_buy_fragment")
                .requireView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // Selling: only the partner that buys back.
        activity.findViewById(R.id.tv_sell).performClick();
        assertTrue(StandInSupport.waitFor(() -> partnerRows(activity, "tag_sell_fragment", "BTC") == 1, 10000));
        // Switching sides hides the buy fragment instead of removing it, so its tag still finds
        // it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag_buy_fragment").isHidden());
    }

    /**
     * Signs a new user in, places a BTC buy and a USDT sell, and opens the fiat records once they
     * list both orders.
     */
    private FiatCurrencyRecordListActivity recordsOfTwoOrders(String user) throws IOException {
        // nanoTime gives each call a new address, so each test's user, and with it its orders, is
        // kept apart from other tests'.
        StandInSupport.signIn(user + System.nanoTime() + "@example.com", "Fiat1234");
        // The user's two orders, placed on the partners' order pages with the session cookie the app's web pages carry.
        order("side=BUY&coin=BTC&fiat=USD&partner=Banxa", "300");
        order("side=SELL&coin=USDT&fiat=EUR&partner=Simplex", "92.10");
        // Both sides' partner lists come from the same server and go into the intent's extras, as
        // the list screen gets them.
        Intent intent = new Intent()
                .putExtra("extra_buy_partners", partners("BUY"))
                .putExtra("extra_sell_partners", partners("SELL"));
        intent.setClassName("com.quarenia.trade", FiatCurrencyRecordListActivity.class.getName());
        FiatCurrencyRecordListActivity activity =
                Robolectric.buildActivity(FiatCurrencyRecordListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Both orders, and the footer row.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        return activity;
    }

    @Test
    public void theRecordListFiltersAndOpensARecordsDetail() throws IOException {
        FiatCurrencyRecordListActivity activity = recordsOfTwoOrders("fiatorders");
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Sets the filter directly on the activity's view model without the dialog. Sell and
        // pending leave only the USDT sell order, so 2 rows remain: that order and the footer.
        new ViewModelProvider(activity).get(FiatRecordViewModel.class)
                .setFilterModel(new FiatRecordFilterModel("sell", "pending", ""));
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // Lays the list out so that position 0 has a view holder to click.
        laidOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the intent instead of launching it, and its parcelable extra is the
        // record that was clicked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiatCurrencyRecordDetailActivity.class.getName(), started.getComponent().getClassName());
        FiatCurrencyDetailRecord record = started.getParcelableExtra("extra_detail_record");
        assertEquals("pending", record.getStatus());
        assertEquals("SELL", record.getType());
        assertEquals("Simplex", record.getPartnerName());
        UserSession.clearUserSession();
    }

    @Test
    public void aSidePickedAfterAnAssetListsThatSidesOrdersOfEveryAsset() throws IOException {
        FiatCurrencyRecordListActivity activity = recordsOfTwoOrders("fiatfilter");
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        StandInSupport.tap(activity.findViewById(R.id.filter_button));
        // The filter dialog fragment is found by its tag, and its view holds the asset list and
        // the side buttons.
        View filter = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FiatRecordFilterDialogFragment")).requireView();
        // BTC (after "All"), then the sell side: its assets are listed anew from "All".
        RecyclerView assets = laidOut(filter.findViewById(R.id.item_list));
        StandInSupport.tap(assets.findViewHolderForAdapterPosition(1).itemView);
        StandInSupport.tap(filter.findViewById(R.id.tv_trade_type_sell));
        StandInSupport.tap(filter.findViewById(R.id.title_text));

        // The sell order of USDT, and the footer row.
        assertTrue(StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        UserSession.clearUserSession();
    }

    /**
     * Posts the amount as a form field, with the query naming side, coin, fiat and partner. The
     * token cookie ties the order to the signed-in user, and a non-2xx reply fails with the
     * reply's body as the message.
     */
    private static void order(String query, String amount) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StandInSupport.standIn().httpUrl() + "/h5/fiat?" + query)
                .header("Cookie", "token=" + UserSession.getToken(RuntimeEnvironment.getApplication()))
                .post(new FormBody.Builder().add("amount", amount).build()).build()).execute()) {
            assertTrue(response.body().string(), response.isSuccessful());
        }
    }

    @Test
    public void aPartnerRowIsDrawnAndOpensThePartnersOrderPage() throws IOException {
        StandInSupport.rearmClicks();
        StandInSupport.signIn("fiat" + System.nanoTime() + "@example.com", "Fiat1234");
        // finally clears the session even when an assertion fails, so the next test doesn't start
        // signed in as this user.
        try {
            FiatCurrencyTradeActivity activity = Robolectric.buildActivity(FiatCurrencyTradeActivity.class).setup().get();
            assertTrue(StandInSupport.waitFor(() -> partnerRows(activity, "tag_buy_fragment", "BTC") == 2, 10000));
            View root = activity.getWindow().getDecorView();
            // Lays out the whole window so the rows have sizes and the page's height is known.
            laidOut(root);
            RecyclerView page = (RecyclerView) pageOf(activity, "BTC").requireView();
            View row = page.findViewHolderForAdapterPosition(1).itemView;
            // The row has a height and ends within the page, which means it is drawn on screen.
            assertTrue(row.getHeight() > 0 && row.getBottom() <= page.getHeight());
            assertEquals("Simplex", ((TextView) row.findViewById(R.id.rate_text)).getText().toString());
            // Simplex's buy price: BTC's USD price now (its market's, which moves 0.1% a step) with its 2% spread.
            BigDecimal expected = usdRate("BTC").multiply(new BigDecimal("1.02"));
            // Commas are stripped before parsing, so "30,600.5" is read as 30600.5.
            BigDecimal shown = new BigDecimal(((TextView) row.findViewById(R.id.last_price_text)).getText().toString().replace(",", ""));
            // The tolerance is 1% of the expected price (movePointLeft(2)). For an expected 30600
            // the shown price must be within 306, which leaves room for the price moving between
            // the two reads.
            assertTrue(shown + " for " + expected, shown.subtract(expected).abs().compareTo(expected.movePointLeft(2)) < 0);

            ClickFilter.setLastClickTime(0);
            row.performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            // The started intent's data carries the order page in its url query parameter. Only
            // that page's path and query are used, against the local server.
            Uri order = Uri.parse(link.getData().getQueryParameter("url"));
            assertEquals("/h5/fiat", order.getPath());
            try (Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(StandInSupport.standIn().httpUrl() + order.getPath() + "?" + order.getQuery()).build()).execute()) {
                String body = response.body().string();
                assertTrue(body, body.contains("Buy BTC with USD through Simplex"));
                // Keeps the number between "Price: " and " USD". If nothing matches, replaceFirst
                // returns the whole body and the BigDecimal constructor throws.
                BigDecimal quoted = new BigDecimal(body.replaceFirst("(?s).*Price: ([0-9.]+) USD.*", "$1"));
                assertTrue(quoted + " for " + expected, quoted.subtract(expected).abs().compareTo(expected.movePointLeft(2)) < 0);
            }
        } finally {
            UserSession.clearUserSession();
        }
    }

    /** The stand-in's USD price of one unit of the asset (the asset rates the app reads). */
    private static BigDecimal usdRate(String asset) throws IOException {
        // Reads data.<asset> from the prices reply. If the asset is missing, get returns null and
        // the conversion fails.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(StandInSupport.standIn().httpUrl() + "/res/market/asset/prices").build()).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get(asset).getAsBigDecimal();
        }
    }

    /**
     * Finds the buy side's page for the asset by its coin_type argument, and fails with the asset
     * as the message if there is none. Unlike partnerRows it doesn't wait: the buy fragment must
     * already exist.
     */
    private static Fragment pageOf(FiatCurrencyTradeActivity activity, String asset) {
        for (Fragment page : activity.getSupportFragmentManager().findFragmentByTag("tag_buy_fragment")
                .getChildFragmentManager().getFragments()) {
            if (page instanceof CoinTypeFragment && asset.equals(page.requireArguments().getString("coin_type"))) {
                return page;
            }
        }
        throw new AssertionError(asset);
    }
}
