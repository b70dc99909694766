/*
 * Receives Firebase Cloud Messaging traffic. Incoming data messages, except uninstall-tracking
 * pings, are shown as notifications built from their "title", "body" and "url" fields. A refreshed
 * token goes to AppsFlyer for uninstall tracking and is saved under "push_id". A sticky
 * ReportInfoEvent is then posted.
 */
package com.quarenia.trade.modules.push;

import com.appsflyer.AppsFlyerLib;
import com.quarenia.trade.event.ReportInfoEvent;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QuareNiaFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with this key are AppsFlyer uninstall-tracking pings, so they return here
        // without showing a notification.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        }
        //接收消息发送通知栏
        Map<String, String> data = remoteMessage.getData();
        // Map.get returns null for any absent key, and those nulls are passed on unchanged.
        String title = data.get("title");
        String body = data.get("body");
        String url = data.get("url");
        NotificationUtils.showNotification(AppContextHolder.getContext(), title, body, url);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
        MmkvUtils.putString("push_id", s);
        // Posted as sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new ReportInfoEvent());
    }
}
