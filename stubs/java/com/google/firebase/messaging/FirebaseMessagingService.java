// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served
// here): a plain Service whose callbacks the app overrides; messages reach it only when code
// calls onMessageReceived / onNewToken (no push server here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
