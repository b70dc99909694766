// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served
// here): a plain Service whose callbacks the app overrides; messages reach it only when code
// calls onMessageReceived / onNewToken, or through FirebaseMessaging.deliver (no push server here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands a message to the app's messaging service, the one its manifest declares for
     * com.google.firebase.MESSAGING_EVENT, as the SDK does: the service is made, created, given
     * the message and destroyed. Nothing happens when the app declares none.
     */
    static void dispatch(Context context, RemoteMessage message) {
        ResolveInfo declared = context.getPackageManager().resolveService(
                new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        if (declared == null) {
            return;
        }
        FirebaseMessagingService service;
        try {
            service = (FirebaseMessagingService) Class.forName(declared.serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("messaging service not made: " + declared.serviceInfo.name, e);
        }
        service.attachBaseContext(context);
        service.onCreate();
        service.onMessageReceived(message);
        service.onDestroy();
    }
}
