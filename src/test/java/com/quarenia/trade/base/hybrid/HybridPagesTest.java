/*
 * Runs whole app flows against the HTTP server from StandInSupport.standIn(). Each flow first
 * opens the splash and waits until the splash has stored the hosts that server gives. Then it
 * signs in, opens a screen, clicks a link and catches the next started intent with the app's
 * quarenia scheme. That intent is opened as a hybrid page, and the URL its WebView loaded is read
 * back. loadedAndServed fetches that URL again with OkHttp to prove the server really answers it,
 * and cookie reads the WebView's cookie jar. setUp re-arms clicks and sets the welcome flag, and
 * tearDown closes every screen and clears the session, so no test inherits a screen or a signed-in
 * user.
 */
package com.quarenia.trade.base.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.base.hybrid.bridge.method.JsToAndroidBridge;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.SplashActivity;
import com.quarenia.trade.modules.account.AccountCenterActivity;
import com.quarenia.trade.modules.assets.spot.deposit.DepositActivity;
import com.quarenia.trade.modules.home.joincommunity.JoinCommunityActivity;
import com.quarenia.trade.modules.push.CloudMessageOpenClickActivity;
import com.quarenia.trade.modules.push.QuareNiaFirebaseMessagingService;
import com.quarenia.trade.modules.quotation.QuotationSearchActivity;
import com.quarenia.trade.modules.quotation.QuotationTesting;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.UserSession;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.ServerStandIn;

/**
 * The web pages after a start from the splash (which stores the app's hosts, web_host_list among
 * them): the account centre's pages open from the app's host, which the stand-in serves, with the
 * user's session as their token cookie, which a page elsewhere does not get; the help and listing
 * links of other screens open from the app's host too; a page reaches the app through the JS
 * bridge; a push with a web link opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {

    /**
     * The Robolectric application, whose shadow collects the activities started from any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInSupport.rearmClicks();
        // Set before every test, so each splash start reads the same flag.
        MmkvUtils.putBoolean("welcome_page_showed", true);
    }

    @After
    public void tearDown() {
        StandInSupport.closeScreens();
        UserSession.clearUserSession();
    }

    /** Opens the splash as the launcher does and waits until it stored the hosts it was handed. */
    private static ServerStandIn startFromSplash(Intent launch) {
        // The same server the rest of the test compares URLs and tokens against.
        ServerStandIn standIn = StandInSupport.standIn();
        // MmkvUtils keeps its store for the JVM: the wait is for this splash's own save.
        MmkvUtils.putString("websocket_host", "");
        // track() records the controller, so that closeScreens can end this splash later.
        StandInSupport.track(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        // Waits up to 10 s until the stored websocket host equals the server's spot socket URL;
        // because of the empty value written just before, only this splash's save can make that
        // true.
        assertTrue("hosts stored", StandInSupport.waitFor(
                () -> standIn.spotSocketUrl().equals(MmkvUtils.getString("websocket_host", "")), 10000));
        return standIn;
    }

    /** Opens the web page of the next app link started (an h5page or share_web link). */
    private CommonHybridActivity openPage() {
        Intent link = shadowOf(app).getNextStartedActivity();
        // Skips started intents without data or with another scheme; if none is left, link ends as
        // null and the assertion below fails.
        while (link != null && (link.getData() == null || !"quarenia".equals(link.getData().getScheme()))) {
            link = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no web page opened", link);
        // A /share_web path opens as ShareHybridActivity; any other quarenia path opens as the
        // common page.
        Class<? extends CommonHybridActivity> page = "/share_web".equals(link.getData().getPath())
                ? ShareHybridActivity.class : CommonHybridActivity.class;
        return StandInSupport.open(page, link);
    }

    private static WebView webView(CommonHybridActivity page) {
        return page.findViewById(R.id.common_hybrid_activity_web_view);
    }

    /** The page's address as its web view loaded it, after checking the stand-in serves it. */
    private static String loadedAndServed(ServerStandIn standIn, CommonHybridActivity page) throws IOException {
        // The last URL given to loadUrl, so for a page this is its address, not a later JavaScript
        // call.
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(standIn.httpUrl() + "/"));
        // A real HTTP request outside the WebView; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            // The body must echo the URL's path, which shows that the server answered this path
            // and not some fallback page.
            assertTrue(url, response.body().string().contains(Uri.parse(url).getPath()));
        }
        return url;
    }

    @Test
    public void theAccountCentresPagesOpenFromTheAppsHost() throws IOException {
        ServerStandIn standIn = startFromSplash(null);
        StandInSupport.closeScreens();
        // The nanoTime in the address keeps each run's account new, so signIn never meets a user
        // left from an earlier test.
        Accounts.User user = StandInSupport.signIn("pages" + System.nanoTime() + "@example.com", "Pages1234");
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        // Drops the intents started while the centre opened, so openPage finds only the link from
        // the click.
        shadowOf(app).clearNextStartedActivities();

        // rows[i] and paths[i] are paired by index: the help centre row must open /hc/en-us, and
        // so on through profit analysis.
        int[] rows = {R.id.siv_help_center, R.id.siv_customer_service, R.id.siv_blog, R.id.tv_coupon_center,
                R.id.tv_profit_analysis};
        String[] paths = {"/hc/en-us", "/hc/requests/new", "/blog", "/h5/coupon-center", "/h5/profit-loss"};
        for (int i = 0; i < rows.length; i++) {
            // A click within 500 ms of the last one is dropped as a repeat.
            StandInSupport.waitFor(() -> false, 600);
            centre.findViewById(rows[i]).performClick();
            CommonHybridActivity page = openPage();
            String url = loadedAndServed(standIn, page);
            assertEquals(paths[i], Uri.parse(url).getPath());
            // The page on the app's host has the user's session as its token cookie.
            assertEquals(url, user, standIn.accounts().userByToken(cookie(url, "token")));
        }
    }

    /** The value of the cookie of that name that the web view sends with the address, or null. */
    private static String cookie(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        // Cookies come back as one string such as "a=1; token=xyz"; splitting on ";" and spaces
        // and matching "token=" returns "xyz". With no cookies the loop runs zero times.
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith(name + "=")) {
                return cookie.substring(name.length() + 1);
            }
        }
        return null;
    }

    @Test
    public void aPageOutsideTheAppsHostsGetsNoSessionCookie() {
        startFromSplash(null);
        StandInSupport.closeScreens();
        StandInSupport.signIn("outside" + System.nanoTime() + "@example.com", "Outside1234");
        JoinCommunityActivity community = StandInSupport.open(JoinCommunityActivity.class, null);
        shadowOf(app).clearNextStartedActivities();
        // The QQ group's page is on QQ's host: the session stays on the app's hosts.
        community.findViewById(R.id.view_qq).performClick();
        // The page is opened but not fetched again, because that host is not the local server.
        String url = shadowOf(webView(openPage())).getLastLoadedUrl();
        assertEquals("jq.qq.com", Uri.parse(url).getHost());
        // null here means the WebView holds no token cookie for that URL at all.
        assertNull(cookie(url, "token"));
    }

    @Test
    public void theHelpAndListingLinksOfOtherScreensOpenFromTheAppsHost() throws IOException {
        ServerStandIn standIn = startFromSplash(null);
        StandInSupport.closeScreens();
        StandInSupport.signIn("helper" + System.nanoTime() + "@example.com", "Helper1234");
        shadowOf(app).clearNextStartedActivities();

        // The deposit screen's question mark opens the help article on deposits.
        Intent coin = new Intent().putExtra("coin", "BTC").setClassName(app, DepositActivity.class.getName());
        StandInSupport.open(DepositActivity.class, coin).findViewById(R.id.tv_deposit_question).performClick();
        assertEquals("/hc/articles/360006124193", Uri.parse(loadedAndServed(standIn, openPage())).getPath());

        // A search without a match offers the application for a listing.
        QuotationSearchActivity search = StandInSupport.open(QuotationSearchActivity.class, null);
        // "QQZZ" is typed one letter at a time, and the main looper runs after each letter so each
        // text change is handled before the next one.
        for (char letter : "QQZZ".toCharArray()) {
            ((EditText) search.findViewById(R.id.et_search)).append(String.valueOf(letter));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager results = search.findViewById(R.id.vp_search_result);
        // Page 1 of the result pager holds the spot markets; laidOut makes its rows exist so
        // position 0 can be found.
        RecyclerView spot = StandInSupport.laidOut(((FragmentPagerItemAdapter) results.getAdapter()).getPage(1)
                .requireView().findViewById(R.id.rv_market));
        // Row 0 of a search with no match holds the apply-for-listing button.
        spot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_application_for_coin).performClick();
        assertEquals("/apply/create", Uri.parse(loadedAndServed(standIn, openPage())).getPath());
    }

    @Test
    public void aPageGetsTheSessionTokenThroughTheBridge() throws Exception {
        ServerStandIn standIn = startFromSplash(null);
        StandInSupport.closeScreens();
        Accounts.User user = StandInSupport.signIn("bridge" + System.nanoTime() + "@example.com", "Bridge1234");
        AccountCenterActivity centre = StandInSupport.open(AccountCenterActivity.class, null);
        shadowOf(app).clearNextStartedActivities();
        centre.findViewById(R.id.tv_coupon_center).performClick();
        CommonHybridActivity page = openPage();

        // The page calls jsBridge.invoke(method, json, callback); the answer comes back as a call
        // of the page's callback.
        JsToAndroidBridge bridge = (JsToAndroidBridge) shadowOf(webView(page)).getJavascriptInterface("jsBridge");
        // The one-argument invoke answers at once with JSON whose data.isLogin is true for the
        // signed-in user.
        assertEquals(true, new JSONObject(bridge.invoke("isLogin")).getJSONObject("data").getBoolean("isLogin"));
        bridge.invoke("getTokenAsync", "{}", "onToken");
        // The token arrives asynchronously, so the main looper must run before the callback call
        // is loaded.
        shadowOf(Looper.getMainLooper()).idle();
        String call = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onToken("));
        // Strips "javascript:onToken(" and the closing ")" to leave the JSON argument, whose
        // data.token must map back to this user on the server.
        String token = new JSONObject(call.substring("javascript:onToken(".length(), call.length() - 1))
                .getJSONObject("data").getString("token");
        assertEquals(user, standIn.accounts().userByToken(token));

        // finish through the bridge ends the hosting page.
        bridge.invoke("finish");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPushWithAWebLinkOpensItsPage() throws IOException {
        ServerStandIn standIn = StandInSupport.standIn();
        String url = standIn.httpUrl() + "/h5/coupon-center";
        // The service is created and handed a message with a title, a body and a url, the same
        // shape a push delivers.
        Robolectric.buildService(QuareNiaFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Coupons")
                        .addData("body", "New coupons are in").addData("url", url).build());

        // The user taps the notification: the router hands the link to the start (no main screen
        // runs), the splash to the main screen, which opens the page.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The newest notification is the one just posted; its content intent is what a tap would
        // start.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        Activity router = StandInSupport.open(CloudMessageOpenClickActivity.class, tap);
        Intent start = shadowOf(router).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        // The splash is started with the router's intent, so the link it carries goes through the
        // splash.
        startFromSplash(start);
        StandInSupport.waitFor(() -> false, 500);
        // The fixed wait and three seconds of main-looper time give the splash's delayed start
        // time to run before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        StandInSupport.open(MainActivity.class, main);

        // The page opened from the main screen loads exactly the pushed URL, and the server
        // answers it.
        assertEquals(url, loadedAndServed(standIn, openPage()));
    }
}
