package org.qtproject.qt5.android.bindings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;

import com.gsoftteam.dominoes.R;

/**
 * Shows one notification per broadcast, built from the extras "title", "message", "channelName",
 * "notificationId" and "soundOn". Tapping it launches the app.
 */
public class MyNotifierReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        PackageManager  packageManager = context.getPackageManager();
        Intent pushIntent = packageManager.getLaunchIntentForPackage("com.gsoftteam.dominoes");
        pushIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        //let us set FLAG_UPDATE_CURRENT so that if the intent is already exists, the current one should be retained but its extra data updated with the contents of the new Intent.
        //FLAG_IMMUTABLE - so that it cant be modified by external app...
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added only
        // there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            pendingIntent = PendingIntent
                    .getActivity(
                            context,
                            0,
                            pushIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE
                    );
        else
            pendingIntent = PendingIntent
                    .getActivity(
                            context,
                            0,
                            pushIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

        Notification.Builder builder;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel id is the notificationId extra as text, or "0" if absent. Creating a
            // channel whose id already exists does not add a second one, so this runs on every
            // broadcast.
            NotificationChannel channel = new NotificationChannel(Integer.toString(intent.getIntExtra("notificationId",0)), intent.getStringExtra("channelName"), NotificationManager.IMPORTANCE_DEFAULT);
            if (!intent.getBooleanExtra("soundOn", true)) channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context,channel.getId());
        }else {
            builder = new Notification.Builder(context);
        }

        builder
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setColor(Color.DKGRAY)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Sound is on unless the extra is explicitly false. On API 26 and later the channel's
        // settings decide the sound, not setSound, so a silent channel is made above; a channel
        // keeps the sound setting it was first created with.
        if (intent.getBooleanExtra("soundOn", true)) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        // A fixed id of 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, builder.build());

    }
}
