/*
 * Bridges the Qt game to Play Games Services through static methods covering sign-in,
 * leaderboards, achievements and cloud saves stored as snapshots. logIn launches the interactive
 * sign-in screen, whose result comes back through onActivityResult. signInSilently reuses an
 * earlier grant instead. Both paths end in onConnected, which fills the shared static clients and
 * sets isLoggedToGS true, or in onDisconnected, which nulls the clients and sets it false. The
 * save methods read mSnapshotsClient, so they work only after onConnected has run, and they report
 * back to native code through setPushSaveReady and setFetchSaveReady on the UI thread.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gsoftteam.dominoes.R;

import java.io.IOException;
import java.util.Calendar;

/**
 * Every member is static and the singleton made by initGooglePlayGameServices carries no fields,
 * so all state lives in the static fields below and is shared by every caller.
 */
public class MyGooglePlayGameServices {
    private static final String DBG_TAG = "Dominoes: Android-MyGooglePlayGameServices";

    //GSF instance variable
    public static MyGooglePlayGameServices m_instance=null;


    /**
     * Assigned together in onConnected from the signed-in account and nulled together in
     * onDisconnected. Only mSnapshotsClient is read elsewhere; leaderboard and achievement calls
     * build fresh clients from the cached account instead.
     */
    public static AchievementsClient mAchievementsClient;
    public static LeaderboardsClient mLeaderboardsClient;
    public static EventsClient mEventsClient;
    public static PlayersClient mPlayersClient;
    public static SnapshotsClient mSnapshotsClient;

    /**
     * Request codes for startActivityForResult. onActivityResult checks only RC_SIGN_IN; the other
     * two merely tag the achievements and leaderboard screens.
     */
    private static final int RC_UNUSED = 5001;
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD_UI = 9004;

    /**
     * When true, sign-in also requests the Drive app-folder scope that snapshots need, and
     * pushSave, fetchSave and deleteSave run. When false, all three return at once without
     * reporting anything.
     */
    public static boolean doCloudSave = true;

    /**
     * Key that onConnected fetches when doFetchSaveAtConnect is true. onConnected clears the flag
     * after that one fetch, so it must be set again before each connect that should load a save.
     */
    public static String   fetchKeyAtConnect    = "globalJSON";
    public static boolean  doFetchSaveAtConnect = false;

    /**
     * Rebuilt by every logIn and signInSilently call. logOut signs out through whichever client
     * was built last.
     */
    public static GoogleSignInClient mGoogleSignInClient;

    //native callbacks into the Qt side
    public static native void setPushSaveReady(String key, boolean stat);
    /**
     * Receives the downloaded save text for key, or an empty string when opening or reading the
     * snapshot failed.
     */
    public static native void setFetchSaveReady(String key, String data);


//####################################################################################

    public static void initGooglePlayGameServices()
    {
        // Creates the singleton only once; later calls keep the first instance.
        if (m_instance == null){
            m_instance=new MyGooglePlayGameServices();
        }

    }

    /**
     * Builds a client with the games sign-in defaults and launches its sign-in screen. When cloud
     * saves are on it adds the app-folder scope. The account arrives later in onActivityResult
     * under RC_SIGN_IN, not as a return value.
     */
    public static void logIn(){

        Log.d(DBG_TAG, "logIn(): connecting");

        if (m_instance == null) initGooglePlayGameServices();

        if (doCloudSave)
            mGoogleSignInClient=GoogleSignIn.getClient(MyQtActivity.m_instance,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());            // if fails, we should pass a good instance of Activity here (currentActivity)
        else
            mGoogleSignInClient=GoogleSignIn.getClient(MyQtActivity.m_instance,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        // The activity start is posted to the UI thread so logIn can be called from the Qt thread.
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            public void run() {
                MyQtActivity.m_instance.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    public static void logOut(){

        Log.d(DBG_TAG, "logOut()");

        // With no cached account the property is cleared immediately, yet the sign-out below still
        // runs.
        if (!isLoggedIn()) {

            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                public void run() {
                    MyQtActivity.setAppProperty_Bool("isLoggedToGS", false);
                    Log.d(DBG_TAG,"isLoggedIn() called, but was not signed in! Setting isLoggedToGS to FALSE.");
                }
            });

        }

        // If neither login method has run, mGoogleSignInClient is still null. The call then
        // throws, and the catch below only logs it.
        try {
            mGoogleSignInClient.signOut().addOnCompleteListener(MyQtActivity.m_instance, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    boolean successful = task.isSuccessful();
                    Log.d(DBG_TAG, "signOut(): " + (successful ? "success" : "failed"));

                    // Runs whether the sign-out succeeded or failed, so both outcomes null the
                    // clients and set isLoggedToGS to false.
                    onDisconnected();
                }
            });
        }catch (Exception e){
            Log.d(DBG_TAG, " FAILURE to logOut");
        }
    }

    /**
     * Checks only the locally cached account, so it answers at once without contacting the server.
     */
    public static boolean isLoggedIn(){

        return (GoogleSignIn.getLastSignedInAccount(MyQtActivity.m_instance) != null);
    }

    /**
     * Tries to sign in without UI using an earlier grant. On failure it only reports disconnection
     * and does not fall back to the interactive logIn.
     */
    public static void signInSilently() {
        Log.d("Dominoes: Android", "MyGooglePlayGameServices - signInSilently()");

        if (m_instance == null) initGooglePlayGameServices();

        if (doCloudSave)
            mGoogleSignInClient=GoogleSignIn.getClient(MyQtActivity.m_instance,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());            // if fails, we should pass a good instance of Activity here (currentActivity)
        else
            mGoogleSignInClient=GoogleSignIn.getClient(MyQtActivity.m_instance,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());


        // The listener is scoped to the activity. If the activity stops before the task completes,
        // it is removed and neither onConnected nor onDisconnected runs.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(MyQtActivity.m_instance,new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d("Dominoes: Android", "MyGooglePlayGameServices - signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d("Dominoes: Android", "MyGooglePlayGameServices - signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * Only logs; the client fields and sign-in state are kept while the activity is stopped.
     */
    public static void onStop() {
        Log.d(DBG_TAG, "onStop(): disconnecting");
    }

    /**
     * Handles only RC_SIGN_IN results; all other request codes fall through untouched.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult(ApiException.class) rethrows a failed or cancelled sign-in as
                // ApiException, which sends it to the catch below.
                final GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (final ApiException apiException) {
                onDisconnected();

                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    public void run() {
                        // The ApiException status code indicates the detailed failure reason.
                        String message = apiException.getMessage();

                        // A missing, empty or short message is replaced by the generic sign-in
                        // error string. For example, a seven-character message fails the length
                        // check and is replaced.
                        if (message == null || message.isEmpty() || message.length()<10) {
                            message = MyQtActivity.m_instance.getString(R.string.signin_other_error);
                        }

                        MyQtActivity.setShowOkDialogFor("Dominoes",message,MyQtActivity.m_instance.getResources().getString(android.R.string.ok));
                    }

                });
            }
        }
    }


    /**
     * Builds a leaderboards client from the cached account rather than using mLeaderboardsClient,
     * so it works even if onConnected has not run. It does nothing when not signed in, and the
     * submission result is not observed.
     */
    public static void submitScore(String leaderBoardId, int score){
        if (isLoggedIn()) {
        Games.getLeaderboardsClient(MyQtActivity.m_instance, GoogleSignIn.getLastSignedInAccount(MyQtActivity.m_instance))
                    .submitScore(leaderBoardId, score);
       }
    }

    /**
     * Same pattern as submitScore. The unlock is sent without waiting for its result and is
     * skipped silently when no account is cached.
     */
    public static void unLockAchivement(String achievement_id){
        if (isLoggedIn()) {
            Games.getAchievementsClient(MyQtActivity.m_instance, GoogleSignIn.getLastSignedInAccount(MyQtActivity.m_instance))
                    .unlock(achievement_id);
        }
    }

    /**
     * Like showLeaderboard, it builds a client from the cached account, so it does not depend on
     * onConnected having run. When not signed in, it shows the achievements error text in a dialog
     * instead of starting sign-in.
     */
    public static void showAchievements() {
        if (isLoggedIn()) {
            Games.getAchievementsClient(MyQtActivity.m_instance, GoogleSignIn.getLastSignedInAccount(MyQtActivity.m_instance)).getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Started with RC_UNUSED, so onActivityResult ignores whatever the
                            // achievements screen returns.
                            MyQtActivity.m_instance.startActivityForResult(intent, RC_UNUSED);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            handleException(e, MyQtActivity.m_instance.getString(R.string.achievements_exception));
                        }
                    });
        }else {

            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                public void run() {
                    MyQtActivity.setShowOkDialogFor("Dominoes",MyQtActivity.m_instance.getResources().getString(R.string.achievements_exception),MyQtActivity.m_instance.getResources().getString(android.R.string.ok));
                }

            });

        }
    }

    public static void showLeaderboard(String leaderboardId) {
        if (isLoggedIn()) {
            try {
                // An empty id opens the list of all leaderboards instead of a single board. A null
                // id throws here and reaches the outer catch, which only logs.
                if (leaderboardId.length() > 0) {
                    Games.getLeaderboardsClient(MyQtActivity.m_instance, GoogleSignIn.getLastSignedInAccount(MyQtActivity.m_instance))
                            .getLeaderboardIntent(leaderboardId)
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        // A failure to start the screen is only logged; no dialog
                                        // is shown for this case.
                                        MyQtActivity.m_instance.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                    } catch (Exception x) {
                                        Log.d("Dominoes: Android", "MyGooglePlayGameServices - FAILURE to showLeaderboard - onSuccess()");
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    handleException(e, MyQtActivity.m_instance.getString(R.string.leaderboards_exception));
                                }
                            });

                } else {
                    Games.getLeaderboardsClient(MyQtActivity.m_instance, GoogleSignIn.getLastSignedInAccount(MyQtActivity.m_instance))
                            .getAllLeaderboardsIntent()
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        MyQtActivity.m_instance.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                    } catch (Exception x) {
                                        Log.d("Dominoes: Android", "MyGooglePlayGameServices - FAILURE to showLeaderboard - onSuccess()");
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    handleException(e, MyQtActivity.m_instance.getString(R.string.leaderboards_exception));
                                }
                            });

                }
            }catch (Exception x){
                Log.d("Dominoes: Android", "MyGooglePlayGameServices - MAJOR FAILURE to showLeaderboard");
            }

        }else {

            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                public void run() {
                    MyQtActivity.setShowOkDialogFor("Dominoes",MyQtActivity.m_instance.getResources().getString(R.string.leaderboards_exception),MyQtActivity.m_instance.getResources().getString(android.R.string.ok));
                }

            });

        }
    }

    /**
     * Posts an OK dialog built from the status_exception_error format with details, the status
     * code and the exception. status stays 0 unless the exception is an ApiException. For example,
     * an IOException shows 0, while an ApiException with code 4 shows 4.
     */
    private static void handleException(final Exception e, final String details) {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            public void run() {
                int status = 0;

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    status = apiException.getStatusCode();
                }

                String message = MyQtActivity.m_instance.getString(R.string.status_exception_error, details, status, e);

                MyQtActivity.setShowOkDialogFor("Dominoes",message,MyQtActivity.m_instance.getResources().getString(android.R.string.ok));
            }

        });

    }

    /**
     * Work is posted to the UI thread because setViewForPopups touches the window's views. Posting
     * also orders it with onDisconnected, which posts to the same thread.
     */
    private static void onConnected(final GoogleSignInAccount googleSignInAccount) {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(DBG_TAG, "onConnected(): connected to Google APIs");

                // Anchors Play Games popups to the activity's root view so they appear above the
                // Qt surface.
                Games.getGamesClient(MyQtActivity.m_instance, googleSignInAccount)
                        .setViewForPopups(MyQtActivity.m_instance.getWindow().getDecorView().getRootView());


                // Setting up Google Play Games Services API clients
                mAchievementsClient = Games.getAchievementsClient(MyQtActivity.m_instance, googleSignInAccount);
                mLeaderboardsClient = Games.getLeaderboardsClient(MyQtActivity.m_instance, googleSignInAccount);
                mEventsClient = Games.getEventsClient(MyQtActivity.m_instance, googleSignInAccount);
                mPlayersClient = Games.getPlayersClient(MyQtActivity.m_instance, googleSignInAccount);
                mSnapshotsClient = Games.getSnapshotsClient(MyQtActivity.m_instance, googleSignInAccount);


                if (doFetchSaveAtConnect){ // fetch the saved snapshot once, now that login succeeded
                    // Must run after the client assignments above, because fetchSave opens through
                    // mSnapshotsClient.
                    fetchSave(fetchKeyAtConnect);
                    doFetchSaveAtConnect=false;
                }

                // Set last, so the property turns true only once every client field holds a client
                // for this account.
                MyQtActivity.setAppProperty_Bool("isLoggedToGS", true);

            }
        });

    }

    /**
     * Posted to the UI thread like onConnected. Connect and disconnect updates to the client
     * fields are therefore applied one at a time, in posting order.
     */
    private static void onDisconnected(){

        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(DBG_TAG, "onDisconnected()");

                MyQtActivity.setAppProperty_Bool("isLoggedToGS", false);

                mAchievementsClient = null;
                mLeaderboardsClient = null;
                mEventsClient = null;
                mPlayersClient = null;
                mSnapshotsClient = null;

            }
        });


    }


    //Send a request to save a string to the Cloud Saved Games...
    public static void pushSave(final String key, final String value, final long progress, final long playedTime) {
        // Results reach native code as setPushSaveReady(key, true/false) on the UI thread, also
        // when opening the snapshot fails.
        if (!doCloudSave)return;

        // sign-in is asynchronous, so the snapshots client is not available yet
        if (mSnapshotsClient == null) {
            // The save is dropped, not queued, and setPushSaveReady is not called for it. The
            // caller must push again once login has completed.
            logIn();
            return;
        }

        // createIfNotFound is true, so a new key creates a snapshot. Conflicting versions are
        // settled automatically in favour of the most recently modified one.
        mSnapshotsClient.open(key, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (task.isSuccessful()) {
                               // Because the open uses an automatic resolution policy, only
                               // getData is read here, without checking for a conflict.
                               Snapshot snapshot = task.getResult().getData();
                               // getBytes uses the platform default charset, the same one new
                               // String(byte[]) uses when fetchSave decodes the data.
                               snapshot.getSnapshotContents().writeBytes(value.getBytes());
                               SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                     .setProgressValue(progress)
                                     .setPlayedTimeMillis(playedTime)
                                     .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                                     .build();

                                // onDisconnected can null the client between the open and this
                                // callback, so it is checked again. The else branch then reports
                                // failure for this key.
                                if (mSnapshotsClient!=null) {
                                    mSnapshotsClient.commitAndClose(snapshot, metadataChange)
                                            .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                                @Override
                                                public void onComplete(final Task<SnapshotMetadata> task) {
                                                    if (task.isSuccessful()) {
                                                        Log.d(DBG_TAG, "pushSave-Completed_SUCCESS()");
                                                        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                                            public void run()
                                                            {
                                                                setPushSaveReady(key,true);
                                                            }
                                                        });//run on GUI thread

                                                    } else {
                                                        Log.d(DBG_TAG, "pushSave-Completed_FAIL()");
                                                        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                setPushSaveReady(key,false);
                                                            }
                                                        });//run on GUI thread

                                                    }
                                                }
                                            });
                                } else {
                                    Log.d(DBG_TAG, "pushSave-Completed_FAIL()");
                                    MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                        public void run() {
                                            setPushSaveReady(key,false);
                                        }
                                    });//run on GUI thread
                                }
                        } else {
                            // The open itself failed, so false is reported for this key and
                            // nothing is written.
                            Log.d(DBG_TAG, "pushSave-Completed_FAIL()");
                            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                public void run() {
                                    setPushSaveReady(key,false);
                                }
                            });//run on GUI thread
                        }
                    }
                });
    }


    //Cloud-load the save game and pass on the string to the Qt main...
    public static void fetchSave(final String key )
    {
        if (!doCloudSave)return;

        // Opens with highest-progress conflict resolution. Because createIfNotFound is true, an
        // absent key yields a new empty snapshot. Its zero bytes reach native code as an empty
        // string, the same value used to signal failure.
        mSnapshotsClient.open(key,true,SnapshotsClient.RESOLUTION_POLICY_HIGHEST_PROGRESS)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(DBG_TAG, "Error while opening { Snapshot: " + key + ", error: " + e + " }");
                        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                            public void run() { setFetchSaveReady(key,"");}// "" value -> "acquiring failed"
                        });//run on GUI thread
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // If the open failed, getResult rethrows here. The failure listener above
                        // has already reported an empty string, so the completion step only logs.
                        Snapshot snapshot = task.getResult().getData();
                        try {

                            // On success the bytes become the continuation result, but the finally
                            // block first discards and closes the snapshot.
                            return snapshot.getSnapshotContents().readFully();
                        } catch (IOException e) {
                            Log.d(DBG_TAG, "Error while reading Snapshot.", e);
                          // let's signalize the json key acquired_WRONG...
                            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                public void run() { setFetchSaveReady(key,"");}// "" value -> "acquiring failed"
                            });//run on GUI thread

                            Log.d(DBG_TAG, "fetchSave-Completed_FAIL()");
                        } finally {
                            // Only read, so discard it; an open snapshot can block later opens.
                            if (mSnapshotsClient != null) mSnapshotsClient.discardAndClose(snapshot);
                        }
                        // Reached only after an IOException. The null result makes new String
                        // throw in the completion step, whose catch only logs, so native code
                        // hears about this failure once.
                        return null;
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        try {
                            // FETCH save SUCESSFUL: signalize the json key via proper functions.
                            final String saveJson=new String(task.getResult());
                            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                                public void run() {
                                    setFetchSaveReady(key,saveJson); // json as value -> "acquiring successful"
                                }
                            });//run on GUI thread

                            Log.d(DBG_TAG, "fetchSave-Completed_SUCCESS()");

                        } catch (Exception e) {
                            Log.d(DBG_TAG, "fetchSave-Completed_FAIL()", e);
                        }
                    }
                });

    }

    /**
     * Opens the snapshot, creating it if absent, closes it, then deletes it by its metadata. The
     * outcome is only logged and nothing is reported to native code.
     */
    public static void deleteSave(final String key) //delete save based on key
    {
        // Unlike pushSave, this method and fetchSave do not check mSnapshotsClient or start a
        // login.
        if (!doCloudSave) return;

        // createIfNotFound is true, so deleting an absent key first creates it and then removes
        // it.
        mSnapshotsClient.open(key,true,SnapshotsClient.RESOLUTION_POLICY_LONGEST_PLAYTIME)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(DBG_TAG, "Error while opening for deletion { Snapshot: " + key + ", error: " + e + " }");
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<String>>() {
                    @Override
                    public Task<String> then(final Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        Snapshot snapshot = task.getResult().getData();
                        // Metadata is taken before the snapshot is discarded and closed, since the
                        // delete call identifies the snapshot by its metadata.
                        SnapshotMetadata metadata = snapshot.getMetadata();
                        try {
                            mSnapshotsClient.discardAndClose(snapshot);
                            // The delete task itself is returned as the continuation's value, so
                            // the outer task completes without waiting for the deletion. Only the
                            // listener sees the string the delete produced.
                            return mSnapshotsClient.delete(metadata).addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    Log.d(DBG_TAG, "deleteSave "+key+" "+task.getResult()+" - Done");
                                }
                            });
                        } catch (Exception e) {
                            Log.d(DBG_TAG, "Error while reading Snapshot for deletion.", e);
                        }
                        // Returned when discarding or deleting threw; the outer task then
                        // completes with null.
                        return null;
                    }
                });
    }

}
