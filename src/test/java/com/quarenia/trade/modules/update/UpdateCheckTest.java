/*
 * Runs the app update path against ServerStandIn. setAppVersion sets the build, version name and
 * update kind the server reports, and fetch reads them back through the app's HTTP API.
 * AppUtils.isVersionLessThan compares the reported build with the installed build 1. Both tests
 * change what the server reports, so each restores 1, 1.0.0, normal in a finally block, keeping
 * later tests from being offered an update. closeScreens runs after every test to shut what
 * MainActivity opened.
 */
package com.quarenia.trade.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.update.AppUpdateInfo;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.MmkvUtils;

import java.nio.charset.StandardCharsets;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/**
 * The update check as MainActivity runs it: the version the server reports, compared with the
 * installed build (versionCode 1), the dialog for a newer one, and its download.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Blocks on the first emission of the update API's observable and unwraps its data, so the
     * caller sees what the server reports right now.
     */
    private static AppUpdateInfo fetch() {
        return HttpClient.getInstance().getApi().fetchUpdateInfo().blockingFirst().getData();
    }

    @After
    public void closeScreens() {
        StandInSupport.closeScreens();
    }

    @Test
    public void theMainScreensUpdateDialogDownloadsTheFileTheStandInServes() throws Exception {
        ServerStandIn standIn = StandInSupport.standIn();
        Application app = RuntimeEnvironment.getApplication();
        standIn.setAppVersion("2", "2.4.0", "normal");
        try {
            MmkvUtils.putBoolean("welcome_page_showed", true);
            // Opens MainActivity as if from the splash screen, the route on which this test
            // expects the update dialog.
            Intent fromSplash = new Intent(app, MainActivity.class).putExtra("from", "SplashActivity");
            StandInSupport.open(MainActivity.class, fromSplash);
            // The check runs asynchronously after the screen opens, so the latest dialog is polled
            // until it is an AppUpdateDialog.
            assertTrue("update offered", StandInSupport.waitFor(
                    () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog, 10000));
            AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
            // The version line is the app_update_dialog_version string filled with the reported
            // name 2.4.0.
            assertEquals(app.getString(R.string.app_update_dialog_version, "2.4.0"),
                    ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());

            dialog.findViewById(R.id.tv_update).performClick();
            // The update button starts DownloadApkService rather than downloading by itself; the
            // started intent is taken from the application shadow.
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
            // The system runs the service, which hands the file to the download manager.
            Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The id stored under downloadId looks up the request the service enqueued, and the
            // shadow request's URI is the file's source.
            Uri source = shadowOf(shadowOf(downloads).getRequest(MmkvUtils.getLong("downloadId", -1))).getUri();
            assertEquals(standIn.httpUrl() + "/download/app.apk", source.toString());

            // The stand-in serves the file: the build and version it reports.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(source.toString()).build()).execute();
                 ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                assertEquals("version.txt", zip.getNextEntry().getName());
                assertEquals("2 2.4.0", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // Restores the installed build's values even when an assertion above fails.
            standIn.setAppVersion("1", "1.0.0", "normal");
        }
    }

    @Test
    public void aNewerBuildIsOfferedAndTheSameOneIsNot() {
        ServerStandIn standIn = StandInSupport.standIn();
        try {
            standIn.setAppVersion("1", "1.0.0", "normal");
            // With the same build as installed, 1, isVersionLessThan is false, so nothing is
            // offered.
            assertFalse(AppUtils.isVersionLessThan(fetch().getUpgradeBuild()));

            // Build 2 of the force kind is newer than the installed 1.
            standIn.setAppVersion("2", "2.0.0", "force");
            AppUpdateInfo newer = fetch();
            assertTrue(AppUtils.isVersionLessThan(newer.getUpgradeBuild()));

            // A forced update can't be closed.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setTheme(R.style.AppTheme);
            AppUpdateDialog dialog = new AppUpdateDialog(activity, newer);
            dialog.show();
            assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
            dialog.dismiss();
        } finally {
            standIn.setAppVersion("1", "1.0.0", "normal");
        }
    }
}
