/*
 * Sends broadcasts to MyNotifierReceiver through the application context and checks what
 * Robolectric's NotificationManager recorded: the title and text, the channel, the sound, and the
 * tap intent aimed at MyQtActivity.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A broadcast to MyNotifierReceiver posts a notification that opens the app. */
public class NotifierTest extends AppTest
{
    private final Application context = RuntimeEnvironment.getApplication();

    private Notification broadcast(Intent extras)
    {
        // The explicit component targets the receiver by class; idle lets the queued delivery run
        // before the notifications are read.
        context.sendBroadcast(new Intent(context, MyNotifierReceiver.class).putExtras(extras));
        idle();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The helper requires exactly one posted notification, so a second broadcast passes only
        // if it replaced the first.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void broadcastPostsANotificationThatOpensTheApp()
    {
        Notification notification = broadcast(new Intent()
                .putExtra("title", "Daily bonus")
                .putExtra("message", "Your bonus is waiting")
                .putExtra("channelName", "Bonuses")
                .putExtra("notificationId", 7)
                .putExtra("soundOn", true));

        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bonus is waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel id is the notificationId extra as a string, so 7 gives "7".
        assertEquals("7", notification.getChannelId());
        assertNotNull(notification.sound);
        // contentIntent is a PendingIntent; its shadow returns the Intent it wraps, which must
        // start MyQtActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyQtActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void broadcastWithoutIdOrSoundUsesChannelZeroSilentlyAndReplacesTheLastOne()
    {
        broadcast(new Intent().putExtra("title", "First").putExtra("notificationId", 7));
        // This broadcast has no id, so it uses channel 0. Only one notification stays posted, so
        // it replaced the first even though their notificationId extras differ.
        Notification notification = broadcast(new Intent().putExtra("title", "Second").putExtra("soundOn", false));

        assertEquals("Second", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0", notification.getChannelId());
        assertNull(notification.sound);
        // With soundOn false, the channel itself has no sound, not only the notification.
        assertNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("0").getSound());
    }
}
