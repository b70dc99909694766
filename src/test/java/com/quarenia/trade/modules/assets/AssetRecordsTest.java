package com.quarenia.trade.modules.assets;

import static com.quarenia.trade.modules.assets.AssetsScreens.assetsTab;
import static com.quarenia.trade.StandInSupport.laidOut;
import static com.quarenia.trade.modules.assets.AssetsScreens.next;
import static com.quarenia.trade.modules.assets.AssetsScreens.page;
import static com.quarenia.trade.StandInSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.assets.assethistory.AssetHistoryActivity;
import com.quarenia.trade.modules.assets.assethistory.PerpetualAssetHistoryActivity;
import com.quarenia.trade.modules.assets.spot.record.DepositWithdrawRecordActivity;
import com.quarenia.trade.modules.assets.spot.record.detail.DepositDetailActivity;
import com.quarenia.trade.modules.assets.wallet.pagecoin.SpotAccountFragment;
import com.quarenia.trade.modules.assets.wallet.pageperpetual.PerpetualAccountFragment;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.RefreshListView;
import com.quarenia.trade.widget.filter.FilterView;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The records reached from the assets tab's pages against the stand-in: the deposit and withdraw
 * records with a deposit's detail, the spot asset history with its filters, and the perpetual
 * account's history.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetRecordsTest {

    private ServerStandIn standIn;
    /**
     * The paging test signs this user in again with its email and the password used here.
     */
    private Accounts.User user;
    /**
     * The main screen on the assets tab, where every test's taps start.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        MmkvUtils.putBoolean("welcome_page_showed", true);
        user = StandInSupport.signIn("recorder" + System.nanoTime() + "@example.com", "Record1234");
        // Two deposits in different coins give two records unfiltered and one under each coin
        // filter.
        standIn.assetRoutes().deposit(user.userId, "USDT", "100");
        standIn.assetRoutes().deposit(user.userId, "BTC", "0.5");
        main = assetsTab();
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
    }

    /** The rows a record list shows (its adapter's rows; the floating header is apart). */
    private static int rows(ListView list) {
        // Returns -1 while no adapter is set, so a wait for an exact count cannot pass before data
        // is bound; the paging test subtracts footer views from this count.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Picks an entry of an open filter list (its grid) by its text. */
    private static void filter(FilterView filter, String text) {
        // The entries sit in a GridView inside the FilterView, which must already be open; callers
        // tap the asset container first.
        GridView grid = filter.findViewById(R.id.gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each entry through the adapter with no recycled view, so entries that are not
            // on screen can be matched too.
            View entry = grid.getAdapter().getView(i, null, grid);
            TextView label = entry.findViewById(R.id.cb);
            if (text.equals(label.getText().toString())) {
                // Clicks by adapter position, passing the position as the id as well; idle then
                // runs the filter's follow-up work.
                grid.performItemClick(entry, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No entry with that text ends the test here instead of leaving the list unfiltered.
        throw new AssertionError("no filter entry " + text);
    }

    @Test
    public void theSpotPagesRecordsListTheDepositsByCoinAndOpenADepositsDetail() {
        tap(page(main, SpotAccountFragment.class).requireView().findViewById(R.id.iv_assets_record));
        // The record icon shows a popup menu, and Robolectric keeps the latest one on the
        // application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.tv_second_record));
        DepositWithdrawRecordActivity records = next(main, DepositWithdrawRecordActivity.class);
        ListView list = records.findViewById(R.id.lv_record);
        // 2 rows: the USDT and the BTC deposit from setUp.
        assertTrue("both deposits", StandInSupport.waitFor(() -> rows(list) == 2, 10000));

        tap(records.findViewById(R.id.ll_asset_container));
        // Picking BTC should leave one row, the 0.5 BTC deposit.
        filter(records.findViewById(R.id.filter_view_asset), "BTC");
        assertTrue("BTC only", StandInSupport.waitFor(() -> rows(list) == 1, 10000));

        // Laid out so the child views exist; getChildAt skips the header children to reach the
        // first record.
        laidOut(list);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("+0.5 BTC", ((TextView) row.findViewById(R.id.tv_asset_change)).getText().toString());
        // The position passed counts the header views, as ListView positions do.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        DepositDetailActivity detail = next(records, DepositDetailActivity.class);
        // The detail arrives by request, so it is polled until the actual amount shows.
        assertTrue(StandInSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.text_actual_amount))
                .getText().toString().equals("0.5 BTC"), 10000));
        assertEquals("Completed", ((TextView) detail.findViewById(R.id.text_status)).getText().toString());
    }

    @Test
    public void theSpotAssetHistoryListsEachChangeAndFiltersByCoin() {
        tap(page(main, SpotAccountFragment.class).requireView().findViewById(R.id.iv_assets_record));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_first_record));
        AssetHistoryActivity history = next(main, AssetHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_asset_history);
        assertTrue("both deposits", StandInSupport.waitFor(() -> rows(list) == 2, 10000));

        tap(history.findViewById(R.id.ll_asset_container));
        // USDT leaves one row, the 100 USDT deposit, whose balance column reads 100.
        filter(history.findViewById(R.id.filter_view_asset), "USDT");
        assertTrue("USDT only", StandInSupport.waitFor(() -> rows(list) == 1, 10000));
        laidOut(list);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Deposit", ((TextView) row.findViewById(R.id.tv_business_type)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void aLaterPageOfTheAssetHistoryThatFailedComesWithTheNextScroll() {
        // Eleven changes in all: a first page of ten, and one on the second.
        for (int i = 0; i < 9; i++) {
            // Nine more deposits of 1 USDT plus the two from setUp make eleven changes.
            standIn.assetRoutes().deposit(user.userId, "USDT", "1");
        }
        tap(page(main, SpotAccountFragment.class).requireView().findViewById(R.id.iv_assets_record));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_first_record));
        AssetHistoryActivity history = next(main, AssetHistoryActivity.class);
        RefreshListView list = history.findViewById(R.id.lv_asset_history);
        // The paged list's count includes its loading footer, which is subtracted before comparing
        // with the first page's 10.
        assertTrue("the first page", StandInSupport.waitFor(() -> rows(list) - list.getFooterViewsCount() == 10, 10000));

        // The session has lapsed when the user scrolls to the end: the second page fails.
        standIn.accounts().closeSession(UserSession.getToken(history));
        // The session was closed just before, so this scroll to the end asks for page two and gets
        // a not-signed-in answer.
        scrollToEnd(list);
        // loading clears once the failed request settles, and only then is the toast read.
        assertTrue(StandInSupport.waitFor(() -> !list.loading, 10000));
        assertEquals("not signed in", ShadowToast.getTextOfLatestToast());

        // Signed in again, the next scroll to the end brings the second page.
        StandInSupport.signIn(user.email, "Record1234");
        // After the new sign-in, the same scroll asks again for the page that failed, bringing the
        // count to 10 + 1 = 11.
        scrollToEnd(list);
        assertTrue("the second page", StandInSupport.waitFor(() -> rows(list) - list.getFooterViewsCount() == 11, 10000));
    }

    /** The user scrolls the list to its end: it comes to rest with its loading footer in sight. */
    private static void scrollToEnd(ListView list) {
        // An exact 1080 by 4000 measure gives every loaded row and the footer room to be laid out
        // as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Calls the list's own scroll listener with SCROLL_STATE_IDLE, as a scroll coming to rest
        // would.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Runs the work the listener posted, so the page request has started when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePerpetualPagesHistoryShowsThePerpetualAccountsChangesOnly() {
        // Moves 40 of the 100 USDT to perpetual; the deposits stay on spot, so the perpetual
        // history should hold one row, this transfer in.
        standIn.accounts().transfer(user.userId, Accounts.SPOT, Accounts.PERPETUAL, "USDT", new BigDecimal("40"));
        tap(page(main, PerpetualAccountFragment.class).requireView().findViewById(R.id.iv_assets_record));
        PerpetualAssetHistoryActivity history = next(main, PerpetualAssetHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_asset_history);
        assertTrue("the transfer in", StandInSupport.waitFor(() -> rows(list) == 1, 10000));
        laidOut(list);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("USDT", ((TextView) row.findViewById(R.id.tv_assets)).getText().toString());
        // Shows 40, the amount moved, not the spot deposit of 100.
        assertEquals("40", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());
    }
}
