package com.quarenia.trade.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.update.AppUpdateInfo;
import com.quarenia.trade.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/**
 * The update check as MainActivity runs it: the version the server reports, compared with the
 * installed build (versionCode 1), and the dialog for a newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static AppUpdateInfo fetch() {
        return HttpClient.getInstance().getApi().fetchUpdateInfo().blockingFirst().getData();
    }

    @Test
    public void aNewerBuildIsOfferedAndTheSameOneIsNot() {
        ServerStandIn standIn = StandInSupport.standIn();
        try {
            standIn.setAppVersion("1", "1.0.0", "normal");
            assertFalse(AppUtils.isVersionLessThan(fetch().getUpgradeBuild()));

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
