/*
 * Runs SplashActivity, and LaunchAdvertisementActivity after it, under Robolectric against the
 * shared ServerStandIn. It checks what the screens store through MmkvUtils, which services and
 * screens they start, and which paths the ServerStandIn was asked for. Network replies are waited
 * for in real time with StandInSupport.waitFor. The splash and advertisement timers run on the
 * main looper and move only when a test idles it. Tests that change the ServerStandIn's settings
 * reset them in finally, so later tests see the default config.
 */
package com.quarenia.trade.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.model.common.LaunchAdvertisement;
import com.quarenia.trade.utils.MmkvUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import standin.ServerStandIn;
import standin.SettingsRoutes;
import unnamed.CurrentHosts;

/**
 * The app's start as a user opens it: QuareNiaApplication, then SplashActivity against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void splashFetchesHostsStartsDataServicesAndHandsOverToMain() {
        ServerStandIn standIn = StandInSupport.standIn();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // MmkvUtils keeps its store for the JVM, so an earlier test's saved hosts are dropped first:
        // the wait below is then for this splash's own save, which starts the services.
        MmkvUtils.putString("websocket_host", "");

        // setup() takes the splash through create, start and resume, which sends the host request.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // The host config comes from the stand-in and is stored without trailing slashes.
        assertTrue("host config stored", StandInSupport.waitFor(
                () -> standIn.spotSocketUrl().equals(MmkvUtils.getString("websocket_host", "")), 10000));
        // The hosts are requested with business=exchange.
        assertTrue(standIn.httpRequests().contains("/domain?business=exchange"));
        assertEquals(standIn.httpUrl(), MmkvUtils.getString("http_host", ""));
        assertEquals(standIn.perpetualSocketUrl(), MmkvUtils.getString("perpetual_websocket_host", ""));
        // ...and the hosts in use are read again from what was stored.
        assertEquals(standIn.perpetualSocketUrl(), CurrentHosts.perpetualWebSocketHost);

        // Both data services were started.
        List<String> services = new ArrayList<>();
        // Drains the queue of started services; getNextStartedService returns null once the queue
        // is empty.
        for (Intent started = shadowApp.getNextStartedService(); started != null; started = shadowApp.getNextStartedService()) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(ExchangeDataService.class.getName()));
        assertTrue(services.toString(), services.contains(PerpetualDataService.class.getName()));

        // The start-page advertisement is asked for, then after three seconds the splash hands over
        // to the main screen (no advertisement, welcome page not seen yet) and closes.
        assertTrue(StandInSupport.waitFor(() -> standIn.httpRequests().contains("/res/app/setting/start-page"), 5000));
        // Moves the main looper's clock past the splash's three-second delay; without this, the
        // hand-over never runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowApp.getNextStartedActivity();
        assertNotNull("no screen after the splash", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The from extra names the splash as the caller.
        assertEquals("SplashActivity", next.getStringExtra("from"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void theAdvertisementShowsItsImageAndATapOpensItsPage() {
        ServerStandIn standIn = StandInSupport.standIn();
        String page = standIn.httpUrl() + "/h5/mining-activity/7";
        // The image is served by the ServerStandIn under LAUNCH_IMAGE_PATH, and page is what a tap
        // should end up opening.
        standIn.setLaunchAdvertisement(standIn.httpUrl() + SettingsRoutes.LAUNCH_IMAGE_PATH, 30, page);
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Marked as seen so the start goes to the advertisement; the first test has neither
            // this flag nor an advertisement, and it lands on the main screen.
            MmkvUtils.putBoolean("welcome_page_showed", true);
            // A baseline count, because the ServerStandIn also keeps the requests of earlier
            // tests.
            int asked = countStartPageRequests(standIn);
            StandInSupport.track(Robolectric.buildActivity(SplashActivity.class).setup());
            assertTrue(StandInSupport.waitFor(() -> countStartPageRequests(standIn) > asked, 10000));
            // Lets the advertisement's reply land, well inside the three second jump delay.
            StandInSupport.waitFor(() -> false, 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            // The splash hands over to the advertisement, which shows the stand-in's image...
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LaunchAdvertisementActivity.class.getName(), next.getComponent().getClassName());
            LaunchAdvertisementActivity ad = StandInSupport.open(LaunchAdvertisementActivity.class, next);
            ImageView image = ad.findViewById(R.id.iv_launch_ad);
            // Glide sizes the picture once the view is laid out, which the frames after this do.
            assertTrue("image loaded", StandInSupport.waitFor(() -> {
                // Each poll moves the main looper forward 20 ms, so layout and Glide's callbacks
                // can run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return image.getDrawable() != null;
            }, 10000));

            // ...and a tap on it opens the main screen, which opens the advertisement's page.
            image.performClick();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            StandInSupport.open(MainActivity.class, main);
            Intent link = shadowOf(app).getNextStartedActivity();
            // Skips started intents that carry no data URI until it reaches one that does, which
            // is the page link.
            while (link != null && link.getData() == null) {
                link = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("no page opened", link);
            // The page reaches the link as its url query parameter.
            assertEquals(page, link.getData().getQueryParameter("url"));
        } finally {
            // Removes the advertisement so later splashes find none.
            standIn.setLaunchAdvertisement(null, 0, null);
            StandInSupport.closeScreens();
        }
    }

    @Test
    public void hostsNamedWithoutADotAreStoredAndTheSplashHandsOverToMain() {
        ServerStandIn standIn = StandInSupport.standIn();
        Application app = RuntimeEnvironment.getApplication();
        // The host config names the server "localhost", a host without a dot.
        standIn.setConfigHost("localhost");
        try {
            MmkvUtils.putString("websocket_host", "");
            StandInSupport.track(Robolectric.buildActivity(SplashActivity.class).setup());

            String socket = standIn.spotSocketUrl().replace("127.0.0.1", "localhost");
            assertTrue("host config stored", StandInSupport.waitFor(
                    () -> socket.equals(MmkvUtils.getString("websocket_host", "")), 10000));
            assertEquals(standIn.httpUrl().replace("127.0.0.1", "localhost"), MmkvUtils.getString("http_host", ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull("no screen after the splash", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // null drops the host-name override so later tests get the default.
            standIn.setConfigHost(null);
            StandInSupport.closeScreens();
        }
    }

    @Test
    public void backOnTheAdvertisementLeavesItWithoutTheMainScreenOpeningLater() {
        ServerStandIn standIn = StandInSupport.standIn();
        Application app = RuntimeEnvironment.getApplication();
        // The advertisement as the splash hands it over, shown for five seconds.
        LaunchAdvertisement advertisement = new LaunchAdvertisement();
        advertisement.setImgSrc(standIn.httpUrl() + SettingsRoutes.LAUNCH_IMAGE_PATH);
        advertisement.setShowTime(5);
        // The advertisement goes in as the launch_ad extra, the way the splash passes it.
        Intent intent = new Intent(app, LaunchAdvertisementActivity.class).putExtra("launch_ad", advertisement);
        ActivityController<LaunchAdvertisementActivity> ad =
                Robolectric.buildActivity(LaunchAdvertisementActivity.class, intent).setup();

        // Back two seconds in closes the screen, as the system closes it...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ad.get().onBackPressed();
        assertTrue(ad.get().isFinishing());
        // Drives the rest of the lifecycle after the finish, as the system would after a back
        // press.
        ad.pause().stop().destroy();

        // ...and when the countdown would have ended, no main screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The 2 s before the back press plus these 4 s make 6 s, past the 5 s show time, and no
        // activity was started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A prefix match, so start-page requests count with or without a query string.
     */
    private static int countStartPageRequests(ServerStandIn standIn) {
        int count = 0;
        for (String path : standIn.httpRequests()) {
            if (path.startsWith("/res/app/setting/start-page")) {
                count++;
            }
        }
        return count;
    }
}
