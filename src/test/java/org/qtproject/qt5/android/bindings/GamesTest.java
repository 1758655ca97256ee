package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.gsoftteam.dominoes.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/** Google Play Games, as the game calls MyGooglePlayGameServices after the start. */
public class GamesTest extends AppTest
{
    /** Answers the sign-in screen that logIn opened: with an account, or cancelled without one. */
    private void answerSignIn(String account)
    {
        // getNextStartedActivityForResult takes the recorded start off the list, so each screen is
        // answered once; the assert rejects any other screen.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, screen.intent.getAction());
        Intent result = account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        // receiveResult delivers the answer to MyQtActivity.onActivityResult, which forwards it to
        // MyGooglePlayGameServices. A null account gives RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(screen.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    private void signIn()
    {
        MyGooglePlayGameServices.logIn();
        answerSignIn("player");
    }

    private Intent nextScreen()
    {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private String dialogFor(int message)
    {
        // The expected record uses the title Dominoes and Android's own ok text, both resolved in
        // the test's locale.
        return "setShowOkDialogFor(Dominoes," + activity.getString(message) + "," + activity.getString(android.R.string.ok) + ")";
    }

    @Test
    public void signInThroughTheScreenSilentlyAndOut()
    {
        start();
        signIn();
        assertTrue(received("setAppProperty_Bool(isLoggedToGS,true)"));
        assertTrue(MyGooglePlayGameServices.isLoggedIn());
        assertNotNull(MyGooglePlayGameServices.mSnapshotsClient);

        // Cleared so the next assert can require that logOut makes exactly one call.
        ShadowMyQtActivity.received.clear();
        MyGooglePlayGameServices.logOut();
        assertEquals(Arrays.asList("setAppProperty_Bool(isLoggedToGS,false)"), ShadowMyQtActivity.received);
        assertFalse(MyGooglePlayGameServices.isLoggedIn());
        assertNull(MyGooglePlayGameServices.mSnapshotsClient);

        // With the account gone, the silent sign-in reports false again, the second false, and
        // never true.
        MyGooglePlayGameServices.signInSilently();
        assertEquals(2, timesReceived("setAppProperty_Bool(isLoggedToGS,false)"));
        assertFalse(received("setAppProperty_Bool(isLoggedToGS,true)"));

        signIn();
        // After a signIn, the silent one succeeds as well: one true from the screen plus one from
        // here make two.
        MyGooglePlayGameServices.signInSilently();
        assertEquals(2, timesReceived("setAppProperty_Bool(isLoggedToGS,true)"));
    }

    @Test
    public void cancelledSignInShowsTheGenericError()
    {
        start();
        MyGooglePlayGameServices.logIn();
        answerSignIn(null);

        assertTrue(received("setAppProperty_Bool(isLoggedToGS,false)"));
        assertTrue(received(dialogFor(R.string.signin_other_error)));
        assertFalse(MyGooglePlayGameServices.isLoggedIn());
    }

    @Test
    public void leaderboardsShowTheSubmittedScoreOrAskToSignIn()
    {
        start();
        // Before any sign-in, the leaderboard is not opened, and the game is told to show the
        // error dialog.
        MyGooglePlayGameServices.showLeaderboard("board");
        assertTrue(received(dialogFor(R.string.leaderboards_exception)));

        signIn();
        MyGooglePlayGameServices.submitScore("board", 42);
        MyGooglePlayGameServices.showLeaderboard("board");
        Intent board = nextScreen();
        assertEquals("board", board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // The screen carries the scores as longs, so submitScore's 42 comes back as 42L.
        assertEquals(Collections.singletonList(42L), board.getSerializableExtra(LeaderboardsClient.EXTRA_SCORES));

        // An empty id opens the list of all leaderboards instead of one board.
        MyGooglePlayGameServices.showLeaderboard("");
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL_LEADERBOARDS, nextScreen().getAction());
    }

    @Test
    public void achievementsShowTheUnlockedOnesOrAskToSignIn()
    {
        start();
        MyGooglePlayGameServices.showAchievements();
        assertTrue(received(dialogFor(R.string.achievements_exception)));

        // Unlocked while signed out, it must not appear among the unlocked achievements later.
        MyGooglePlayGameServices.unLockAchivement("before sign-in");
        signIn();
        MyGooglePlayGameServices.unLockAchivement("first win");
        MyGooglePlayGameServices.showAchievements();
        assertEquals(Collections.singletonList("first win"), nextScreen().getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED));

        // A cancelled second sign-in drops the clients while the account stays cached.
        MyGooglePlayGameServices.logIn();
        answerSignIn(null);
        MyGooglePlayGameServices.showAchievements();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, nextScreen().getAction());
    }

    @Test
    public void cloudSaveIsPushedFetchedAndDeleted()
    {
        start();
        // With no one signed in, pushSave opens the sign-in screen. Answering it signs in but does
        // not push that save.
        MyGooglePlayGameServices.pushSave("slot", "{\"level\":3}", 3, 1000);
        answerSignIn("player");
        assertFalse(received("setPushSaveReady(slot,true)"));

        MyGooglePlayGameServices.pushSave("slot", "{\"level\":3}", 3, 1000);
        assertTrue(received("setPushSaveReady(slot,true)"));
        MyGooglePlayGameServices.fetchSave("slot");
        assertTrue(received("setFetchSaveReady(slot,{\"level\":3})"));

        // After deleteSave, the fetch still reports, but with empty data, recorded as
        // setFetchSaveReady(slot,).
        MyGooglePlayGameServices.deleteSave("slot");
        MyGooglePlayGameServices.fetchSave("slot");
        assertTrue(received("setFetchSaveReady(slot,)"));
    }

    @Test
    public void saveIsFetchedOnceAtConnectWhenAsked()
    {
        start();
        signIn();
        MyGooglePlayGameServices.pushSave("globalJSON", "saved", 1, 1);
        // Set after the push, so the connect-time fetch reads "saved". Two silent sign-ins produce
        // one fetch report, so the request is honoured once.
        MyGooglePlayGameServices.doFetchSaveAtConnect = true;

        MyGooglePlayGameServices.signInSilently();
        MyGooglePlayGameServices.signInSilently();
        assertEquals(1, timesReceived("setFetchSaveReady(globalJSON,saved)"));
    }

    @Test
    public void withoutCloudSaveNothingIsSavedAndNoSignInStarts()
    {
        // Set before start, so the launch already runs without cloud save; newProcess restores the
        // value for the next test.
        MyGooglePlayGameServices.doCloudSave = false;
        start();
        MyGooglePlayGameServices.pushSave("slot", "data", 1, 1);
        // pushSave started no sign-in screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        signIn();
        MyGooglePlayGameServices.pushSave("slot", "data", 1, 1);
        MyGooglePlayGameServices.fetchSave("slot");
        assertFalse(received("setPushSaveReady(slot,true)"));
        assertFalse(received("setFetchSaveReady(slot,data)"));
    }
}
