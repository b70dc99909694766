package com.quarenia.trade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.ServerStandIn;

/**
 * The README's run: starts the server stand-in, opens the app as a user does (SplashActivity, from
 * the launcher), follows each screen it starts and writes a screenshot of each to target/screens/.
 * Run with {@code mvn -q test -Dtest=AppRun}; it is no test of its own (surefire leaves it out of
 * the normal run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppRun {
    private static final int MAX_SCREENS = 6;
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void run() throws Exception {
        ServerStandIn standIn = StandInSupport.standIn();
        System.out.println("server stand-in on " + standIn.httpUrl());
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();

        // The launcher activity of the manifest: SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        if (screen == null) {
            return;
        }
        // The logo fades in after two seconds; the splash hands over three seconds after the
        // host config arrived.
        StandInSupport.waitFor(() -> false, 1500);
        startServices(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        screenshot(screen);

        for (int i = 0; i < MAX_SCREENS; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            StandInSupport.waitFor(() -> false, 500);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                System.out.println(screen.getClass().getSimpleName() + " started no other screen");
                return;
            }
            System.out.println(screen.getClass().getSimpleName() + " hands over to " + next.getComponent().getClassName());
            screen = open(next);
            if (screen == null) {
                return;
            }
            startServices(app);
            StandInSupport.waitFor(() -> false, 1000);
            screenshot(screen);
        }
    }

    /** The services that startServices has run. */
    private final Set<String> services = new HashSet<>();

    /** Runs the services that the app started (the data services), as the system would. */
    private void startServices(Application app) throws ClassNotFoundException {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            String name = started.getComponent().getClassName();
            if (services.add(name)) {
                System.out.println("service " + name);
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().startCommand(0, 1);
            }
        }
    }

    /**
     * Starts the intent's activity as the system would; null, with the reason printed, when its
     * class is not in the build yet or it fails to start.
     */
    private static Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet (README, Out of the build)");
            return null;
        }
        try {
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (RuntimeException e) {
            System.out.println(name + " did not start: " + e);
            e.printStackTrace(System.out);
            return null;
        }
    }

    private void screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
