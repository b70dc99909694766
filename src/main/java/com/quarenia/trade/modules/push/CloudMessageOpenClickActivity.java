/*
 * Routes a tap on a push notification to the right screen and then closes itself. It reads the
 * "url" extra from the launching intent. With no URL it starts SplashActivity. With a URL it first
 * saves the URL in MMKV under "push_message_url". If MainActivity is running, it posts an
 * OpenPushMessageURLEvent; otherwise it starts SplashActivity. Every path ends by finishing this
 * activity.
 */
package com.quarenia.trade.modules.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarenia.trade.event.OpenPushMessageURLEvent;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.SplashActivity;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class CloudMessageOpenClickActivity extends Activity {

    private void openPushTarget() {
        Intent intent = getIntent();
        // Starts as an empty string, so a missing intent or missing extras falls through to the
        // splash branch.
        String url = "";
        if (intent != null && intent.getExtras() != null) {
            url = intent.getExtras().getString("url");
        }

        if (StringUtils.isNullString(url)) {
            Intent startIntent = new Intent(CloudMessageOpenClickActivity.this, SplashActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);

        } else {
            // Saved before any branch runs, because the event posted below is built with no
            // arguments and so does not carry the URL.
            MmkvUtils.putString("push_message_url", url);
            if (AppUtils.isActivityRunning(this, "com.quarenia.trade.modules.MainActivity")) {
                // Even when MainActivity is running, a zero activity count makes this start
                // MainActivity again before the event is posted.
                if (AppContextHolder.getQuareNiaApplication().getActivityCount() == 0) {
                    Intent startIntent = new Intent(CloudMessageOpenClickActivity.this, MainActivity.class);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                }
                EventBus.getDefault().post(new OpenPushMessageURLEvent());

            } else {
                Intent startIntent = new Intent(CloudMessageOpenClickActivity.this, SplashActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startIntent);
            }
        }

        // Runs on every path, so this trampoline never stays in the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openPushTarget();
    }
}
