/*
 * Posts a system notification whose tap opens App with the payload in its "payload" extra, which
 * App then passes to the engine. getNameFor supplies the app's label, which becomes the channel's
 * visible name.
 */
package com.cydevan.fusion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

/** System notifications; tapping one opens App with the notification's payload. */
public class LocalNotificationsWrapper {
    private static final String CHANNEL = "fusion";

    public static String getNameFor(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void notifyImmediately(Context context, String tag, String title, String text, int id,
            String smallIcon, String sound, String largeIcon, String payload) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every call. Creating a channel whose id already exists leaves
        // its first importance in place, and only its name can change.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, getNameFor(context), NotificationManager.IMPORTANCE_DEFAULT));

        // The notification id doubles as the PendingIntent request code. Notifications with
        // different ids therefore keep separate payloads, while a repeated id replaces the earlier
        // extra through FLAG_UPDATE_CURRENT.
        Intent intent = new Intent(context, App.class).putExtra("payload", payload);
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Icons are drawables named by the payload; the app's icon stands in for a missing one.
        int small = context.getResources().getIdentifier(smallIcon, "drawable", context.getPackageName());
        builder.setSmallIcon(small != 0 ? small : android.R.drawable.sym_def_app_icon);
        int large = context.getResources().getIdentifier(largeIcon, "drawable", context.getPackageName());
        if (large != 0)
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), large));
        // Only the exact value "default" sets a sound here.
        if ("default".equals(sound))
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // A later notify with the same tag and id replaces this notification.
        manager.notify(tag, id, builder.build());
    }
}
