// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging,
// not served here). No push server is reachable: the token is one made on this install and kept
// for the process; getToken completes at once with it. deliver stands in for the push service
// handing a message to this install.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * A dash-less UUID of 32 hex characters, far shorter than the tokens FCM issues.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /**
     * The push service's side (not in the SDK): a data message sent to a registration token.
     * When the token is this install's, the message reaches the app's messaging service on the
     * main thread, as the SDK hands it over; false when the token is another's.
     */
    public static boolean deliver(String token, Map<String, String> data) {
        if (!INSTANCE.token.equals(token)) {
            return false;
        }
        RemoteMessage.Builder message = new RemoteMessage.Builder(token);
        data.forEach(message::addData);
        RemoteMessage built = message.build();
        new Handler(Looper.getMainLooper()).post(
                () -> FirebaseMessagingService.dispatch(ActivityThread.currentApplication(), built));
        return true;
    }
}
