/*
 * Posts a tap-to-open notification that starts CloudMessageOpenClickActivity with the given url as
 * an extra. On API 26+ the notification uses a default-importance channel that is created on first
 * use. A request-code counter kept in MMKV is incremented for every notification, so each
 * PendingIntent has its own code and keeps its own url.
 */
package com.quarenia.trade.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quarenia.trade.R;
import com.quarenia.trade.modules.push.CloudMessageOpenClickActivity;

import java.util.UUID;

public class NotificationUtils {
    /**
     * Read once when the class loads (default 0), incremented in memory per notification and
     * written back after each one, so codes keep rising across app restarts.
     */
    public static int notificationRequestCode = MmkvUtils.getInt("notification_request_code", 0);

    public static void showNotification(Context context, String title, String body, String url) {
        notificationRequestCode++;

        Intent intentSingleClick = new Intent(context, CloudMessageOpenClickActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK clears
        // any existing task before the click activity starts.
        intentSingleClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentSingleClick.putExtra("url", url);

        // FLAG_UPDATE_CURRENT would overwrite the extras of an existing PendingIntent with the
        // same request code. The fresh request code keeps each earlier notification's url intact,
        // and FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntentSingleClick = PendingIntent.getActivity(context, notificationRequestCode,
                intentSingleClick, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Since android Oreo notification channel is needed.
        String channelId = ensureNotificationChannel(context);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setContentIntent(pendingIntentSingleClick);
        notificationBuilder.setSmallIcon(R.drawable.logo_notification);
        // 0 turns off default sound, vibration and lights for this notification.
        notificationBuilder.setDefaults(0);
        notificationBuilder.setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // A random id makes each notification a separate entry instead of replacing a previous
        // one.
        notificationManager.notify(UUID.randomUUID().hashCode(), notificationBuilder.build());

        MmkvUtils.putInt("notification_request_code", notificationRequestCode);
    }

    /**
     * Ensure that a notification channel is set if API 26+.
     *
     * This doesn't change the existing notification channel if it already exists.
     *
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Nullable
    private static String ensureNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        String channelId = "fcm_fallback_notification_channel";
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel androidChannel = notificationManager.getNotificationChannel(channelId);
        // If the notification channel has not been set up yet, then set it up now.
        if (androidChannel == null) {
            // Create the notification channel.
            NotificationChannel channel = new NotificationChannel(
                    channelId, context.getString(R.string.notification_channel_quarenia_info),
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }

        return channelId;
    }
}
