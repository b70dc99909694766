package com.quarenia.trade.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.WelcomeActivity;
import com.quarenia.trade.modules.home.joincommunity.JoinCommunityActivity;
import com.quarenia.trade.modules.quotation.CoinQuotationFragment;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;
import com.quarenia.trade.widget.AdminNotificationBar;
import com.quarenia.trade.widget.MainTabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;
import unnamed.ClickFilter;

/**
 * The home tab (MainActivity's first tab) and what MainActivity shows around it, against the
 * server stand-in: banners, notices and quick entrances opening their links, the coin ranking tabs,
 * the top icons, the newbie guide chain, the activity pop-up, notification bar, theme, maintenance
 * and IP-limit dialogs, double Back; and join community, reached from its quick entrance.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private ServerStandIn standIn;

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        standIn = StandInSupport.standIn();
        // Marks the welcome pages as seen so MainActivity does not start WelcomeActivity; only the
        // guide test sets this back to false.
        MmkvUtils.putBoolean("welcome_page_showed", true);
        // The pop-ups wait until the newbie guide was seen; each test says which it wants.
        MmkvUtils.putBoolean("guide_v330_showed", false);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        // Restores no maintenance and country "SG", the values the other tests rely on; the
        // maintenance test changes both.
        standIn.setMaintenance(null);
        standIn.homeRoutes().setCountry("SG");
        // Signs out the user that the signed-in test created, so the next test starts signed out.
        UserSession.clearUserSession();
    }

    private MainActivity openMain() {
        return StandInSupport.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static HomeFragment home(MainActivity main) {
        // The home fragment is looked up by the tag "HomeFragment"; if it is missing, the test
        // fails at the first field it reads.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
    }

    /**
     * Taps a view as a user's later tap: past the app's 600 ms click filter (ClickFilter), and with
     * what the tap posts run, ButterKnife's re-arming of its clicks among it.
     */
    private static void tap(View view) {
        // With the last click time at zero, ClickFilter treats this tap as coming long after the
        // previous one, so quick successive taps are not dropped.
        ClickFilter.setLastClickTime(0);
        view.performClick();
        // A condition that never holds turns waitFor into a 100 ms pause while posted work runs;
        // its false result is ignored.
        StandInSupport.waitFor(() -> false, 100);
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next start, and null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** The screen an intent opens, as the system resolves it (the app's links are implicit). */
    private static String screenOf(Intent intent) {
        // Explicit intents name their class directly; the app's links are implicit and are
        // resolved through the package manager with no flags.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void bannersNoticesAndEntrancesFromTheServerEachOpenTheirLink() {
        MainActivity main = openMain();
        HomeFragment home = home(main);
        ViewPager banners = home.mVpBanner;
        // Banners arrive asynchronously, so the test polls for up to 10 s until the pager has an
        // adapter with at least one page.
        assertTrue("banners from the stand-in", StandInSupport.waitFor(
                () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0, 10000));
        assertEquals(View.VISIBLE, home.mFlBannerContainer.getVisibility());

        // The first banner links to the red packet screen, which asks a signed-out user to sign in.
        tap(currentBanner(banners));
        assertEquals("com.quarenia.trade.modules.account.login.LoginActivity", screenOf(nextStarted(main)));
        // The second banner is a web page.
        banners.setCurrentItem(banners.getCurrentItem() + 1, false);
        StandInSupport.waitFor(() -> false, 100);
        tap(currentBanner(banners));
        Intent web = nextStarted(main);
        assertEquals("com.quarenia.trade.base.hybrid.CommonHybridActivity", screenOf(web));
        assertEquals(standIn.httpUrl() + "/hc/articles/trading-rules", web.getData().getQueryParameter("url"));

        // Notices: the first three articles, each opening its page.
        ViewFlipper notices = home.mVfAnnouncement;
        // The flipper holds one TextView per notice, so three children means the first three
        // articles.
        assertTrue(StandInSupport.waitFor(() -> notices.getChildCount() == 3, 10000));
        assertEquals("New listing: DOT/USDT", ((TextView) notices.getChildAt(0)).getText().toString());
        tap(notices.getChildAt(1));
        assertEquals(standIn.httpUrl() + "/hc/articles/btc-deposit-activity",
                nextStarted(main).getData().getQueryParameter("url"));

        // Quick entrances: titles from the server; "Community" leads to join community.
        assertTrue(StandInSupport.waitFor(() -> home.mVpQuickEntrance.getAdapter() != null
                && home.mVpQuickEntrance.getChildCount() > 0, 10000));
        View page = home.mVpQuickEntrance.getChildAt(0);
        View community = page.findViewById(R.id.entry_item_2);
        assertEquals("Community", ((TextView) community.findViewById(R.id.tv_title)).getText().toString());
        // A slot with no entrance stays INVISIBLE rather than GONE, so the page's grid keeps its
        // layout.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.entry_item_6).getVisibility());
        tap(community);
        Intent link = nextStarted(main);
        assertEquals(JoinCommunityActivity.class.getName(), screenOf(link));

        // Join community shows its channels; a tap copies the channel's account, the WeChat one
        // shows the group's code from the app setting.
        JoinCommunityActivity screen = StandInSupport.open(JoinCommunityActivity.class, link);
        View twitter = screen.findViewById(R.id.view_twitter);
        assertTrue(twitter.isShown());
        assertEquals("Twitter", ((TextView) twitter.findViewById(R.id.tv_title)).getText().toString());
        tap(twitter);
        // Tapping a channel puts its account on the system clipboard and shows the "copied" toast.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(screen.getString(R.string.quarenia_twitter_account),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.view_wechat));
        // The code image loads asynchronously, so the test polls until the latest dialog is
        // showing and holds the iv_qr_code view.
        assertTrue("the group's code", StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code) != null, 10000));
        tap(screen.findViewById(R.id.view_qq));
        assertEquals("com.quarenia.trade.base.hybrid.CommonHybridActivity", screenOf(nextStarted(screen)));
    }

    private static View currentBanner(ViewPager banners) {
        // The pager's children also include neighbouring pages and are not in adapter order. The
        // current banner is therefore found by the Integer tag on rl_item, which must equal the
        // current position; a view with no tag never matches.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View item = banners.getChildAt(i).findViewById(R.id.rl_item);
            if (Integer.valueOf(banners.getCurrentItem()).equals(item.getTag())) {
                return item;
            }
        }
        throw new AssertionError("no page at " + banners.getCurrentItem());
    }

    @Test
    public void eachRankingTabListsTheCoinsInTheOrderItsTitleSays() {
        MainActivity main = openMain();
        HomeFragment home = home(main);
        // The cast to FragmentPagerItemAdapter gives getPage(tab), which returns the fragment
        // behind each ranking tab.
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) home.mVpRanking.getAdapter();
        String[] titles = {"Gainers", "Losers", "Volume", "New listings", "Market cap"};
        // BTC rose and ETH fell today; BTC trades more, ETH was listed later, only BTC has a
        // circulation (market value).
        String[] first = {"BTC", "ETH", "BTC", "ETH", "BTC"};
        // For each tab the test checks the title, switches to it without animation, then polls
        // until the list has exactly two rows and the first row shows the expected coin. The
        // second row must then be the other coin.
        for (int tab = 0; tab < titles.length; tab++) {
            assertEquals(titles[tab], pages.getPageTitle(tab).toString());
            home.mVpRanking.setCurrentItem(tab, false);
            RecyclerView list = pages.getPage(tab).getView().findViewById(R.id.rv_ranking);
            // The loop index is copied into an effectively final local so that the lambda can use
            // it.
            int index = tab;
            assertTrue(titles[tab], StandInSupport.waitFor(() -> list.getAdapter().getItemCount() == 2
                    && list.findViewHolderForAdapterPosition(0) != null
                    && first[index].equals(coinAt(list, 0)), 10000));
            assertFalse(first[index].equals(coinAt(list, 1)));
        }
    }

    private static String coinAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Returns null for a row that is not laid out; that fails the equals check, so the polling
        // keeps going.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_coin)).getText().toString();
    }

    @Test
    public void signedInTheDeviceIsReportedTheThemeGivesTheAvatarAndTheIconsOpenTheirScreens() {
        // ExchangeDataService is created and started with start id 1 for this test; the finally
        // block destroys it even if an assertion fails.
        ServiceController<ExchangeDataService> sync = Robolectric.buildService(ExchangeDataService.class)
                .create().startCommand(0, 1);
        try {
            // nanoTime in the address gives every run a new account.
            String userId = StandInSupport.signIn("home" + System.nanoTime() + "@example.com", "Home12345").userId;
            MainActivity main = openMain();
            HomeFragment home = home(main);
            // The main screen reports the device (its push id) for the signed-in user.
            assertTrue(StandInSupport.waitFor(() -> standIn.homeRoutes().pushReports().values().stream()
                    .anyMatch(report -> report.get("user_id").isJsonPrimitive()
                            && userId.equals(report.get("user_id").getAsString())), 10000));
            // The stand-in's operation theme gives signed-in users its portrait, which the avatar loads.
            assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().contains("/images/portrait.png"), 10000));

            tap(main.findViewById(R.id.iv_search_container));
            assertEquals("com.quarenia.trade.modules.quotation.QuotationSearchActivity", screenOf(nextStarted(main)));
            tap(home.mIvAccount);
            assertEquals("com.quarenia.trade.modules.account.AccountCenterActivity", screenOf(nextStarted(main)));
            tap(home.mIvMessage);
            assertEquals("com.quarenia.trade.modules.account.message.MessageCenterActivity", screenOf(nextStarted(main)));

            // The notification bar of the quotation tab shows the stand-in's notice.
            ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(1);
            shadowOf(Looper.getMainLooper()).idle();
            CoinQuotationFragment quotation = (CoinQuotationFragment) main.getSupportFragmentManager()
                    .findFragmentByTag("CoinQuotationFragment");
            AdminNotificationBar bar = quotation.getView().findViewById(R.id.banner_notification);
            assertTrue(StandInSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE, 10000));
            assertEquals("Scheduled maintenance on Sunday 02:00 UTC",
                    ((TextView) bar.findViewById(R.id.tv_notification_title)).getText().toString());
            // So does the assets tab's; the trade tab's is for other pages.
            ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(4);
            shadowOf(Looper.getMainLooper()).idle();
            View assetsBar = main.getSupportFragmentManager().findFragmentByTag("AssetsFragment").getView()
                    .findViewById(R.id.admin_notification_banner);
            assertTrue(StandInSupport.waitFor(() -> assetsBar.getVisibility() == View.VISIBLE, 10000));
            ((MainTabLayout) main.findViewById(R.id.tab_layout)).selectTab(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, main.getSupportFragmentManager().findFragmentByTag("TradeFragment").getView()
                    .findViewById(R.id.notice_bar).getVisibility());
        } finally {
            sync.destroy();
        }
    }

    @Test
    public void afterTheWelcomePagesTheGuideRunsOnToTheQuotationTab() {
        // With the welcome flag false, MainActivity starts WelcomeActivity on its first start.
        MmkvUtils.putBoolean("welcome_page_showed", false);
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the test can pause and resume it around the welcome screen.
        ActivityController<MainActivity> controller = StandInSupport.track(Robolectric.buildActivity(
                MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        MainActivity main = controller.get();
        Intent welcome = nextStarted(main);
        assertEquals(WelcomeActivity.class.getName(), screenOf(welcome));
        HomeFragment home = home(main);
        assertTrue("entrances, which the guide points at", StandInSupport.waitFor(
                () -> home.mFlQuickEntrance.getVisibility() == View.VISIBLE, 10000));

        // Main is paused while the welcome screen runs and resumed after Skip finishes it, the
        // order a user's return from that screen produces.
        controller.pause();
        WelcomeActivity screen = StandInSupport.open(WelcomeActivity.class, welcome);
        tap(screen.findViewById(R.id.btn_skip));
        assertTrue(screen.isFinishing());
        controller.resume();
        // The guide waits 200 ms for the layout; the guide library's stand-in shows and closes it at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A current tab of 1 or more means the chain moved off the home tab.
        assertTrue(StandInSupport.waitFor(() -> main.getCurrentTab() >= 1, 10000));
    }

    @Test
    public void theActivityPopUpShowsOnceAfterTheGuide() {
        // Marks the guide as seen, which the pop-ups wait for.
        MmkvUtils.putBoolean("guide_v330_showed", true);
        MainActivity main = openMain();
        assertTrue("the stand-in's pop-up", StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Red packets", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        tap(popup.findViewById(R.id.tv_next));
        assertFalse(popup.isShowing());

        // "once": the next start shows it no more.
        StandInSupport.closeScreens();
        // Resetting ShadowDialog clears the latest dialog, so null at the end means the second
        // start showed none.
        ShadowDialog.reset();
        openMain();
        StandInSupport.waitFor(() -> standIn.httpRequests().stream().filter("/res/activity/popup-windows"::equals)
                .count() >= 2, 10000);
        StandInSupport.waitFor(() -> false, 300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void maintenanceAndAForbiddenRegionEachShowADialogThatStays() {
        // End of maintenance in epoch seconds, 3600 s from now.
        long end = System.currentTimeMillis() / 1000 + 3600;
        standIn.setMaintenance(end);
        MainActivity main = openMain();
        assertTrue(StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog maintenance = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.manitaining_alert_title),
                ((TextView) maintenance.findViewById(R.id.tv_confirm_title)).getText().toString());
        // Not cancelable, so Back or a touch outside does not dismiss it.
        assertFalse(shadowOf(maintenance).isCancelable());
        StandInSupport.closeScreens();

        standIn.setMaintenance(null);
        // With maintenance off and country "US", the IP-limit dialog is the one that shows.
        standIn.homeRoutes().setCountry("US");
        ShadowDialog.reset();
        main = openMain();
        assertTrue(StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) limit.findViewById(R.id.tv_confirm_message)).getText().toString()
                .contains(main.getString(R.string.risk_prompt)));
        assertFalse(shadowOf(limit).isCancelable());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = openMain();
        // The same event is sent twice in a row, well within two seconds. The first press returns
        // true and shows the exit toast. The second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.exit_application), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }
}
