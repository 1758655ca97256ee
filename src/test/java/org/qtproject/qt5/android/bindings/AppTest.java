/*
 * Base for the Robolectric tests. newProcess runs before each test and resets static state as a
 * relaunch would. start builds MyQtActivity through its launch lifecycle and runs what the launch
 * posted. The helpers answer the consent dialog, run the main looper and query
 * ShadowMyQtActivity's record of calls into the Qt side.
 */
package org.qtproject.qt5.android.bindings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.user.UserInfo;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app as Android does. Robolectric keeps static fields from test to test, so each test
 * begins with those of the project and the stand-ins as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    /**
     * Keyed by Field. The first newProcess stores each non-final static's value before any test
     * code has changed it, and every later test restores those values.
     */
    private static final Map<Field, Object> initialValues = new HashMap<>();

    protected MyQtActivity activity;

    @Before
    public void newProcess() throws IllegalAccessException
    {
        // Only these classes are reset; a class with static state left off the list keeps it from
        // the previous test.
        Class<?>[] withState = {MyQtActivity.class, MyFyber.class, MyCMP.class, MyAnalytics.class,
                MyGooglePlayGameServices.class, FairBid.class, FairBid.Settings.class, UserInfo.class,
                Interstitial.class, Rewarded.class, Banner.class, GoogleSignIn.class, LeaderboardsClient.class,
                AchievementsClient.class, SnapshotsClient.class, ShadowMyQtActivity.class};
        for (Class<?> type : withState)
        {
            for (Field field : type.getDeclaredFields())
            {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // A final field cannot be reassigned, so a final collection or map, such as
                // ShadowMyQtActivity.received, is emptied in place; other final values are left as
                // they are.
                if (Modifier.isFinal(field.getModifiers()))
                {
                    if (value instanceof Collection) ((Collection<?>) value).clear();
                    if (value instanceof Map) ((Map<?, ?>) value).clear();
                }
                else if (initialValues.containsKey(field)) field.set(null, initialValues.get(field));
                else initialValues.put(field, value);
            }
        }
    }

    protected MyQtActivity start()
    {
        // setup takes the activity through create, start, postCreate, resume and visible; idle
        // then runs the tasks that the launch posted to the main looper.
        activity = Robolectric.buildActivity(MyQtActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app and accepts the ads on the consent dialog. */
    protected MyQtActivity startWithAds()
    {
        start();
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    protected static void answerConsent(int button)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    protected static void idle()
    {
        // Runs only the tasks that are due now; delayed ones wait until the clock is moved, as
        // idleFor does in AdsTest.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean received(String call)
    {
        // The whole recorded string must match, so arguments must be written the way record prints
        // them, for example a float as 1.0.
        return ShadowMyQtActivity.received.contains(call);
    }

    protected static int timesReceived(String call)
    {
        return Collections.frequency(ShadowMyQtActivity.received, call);
    }
}
