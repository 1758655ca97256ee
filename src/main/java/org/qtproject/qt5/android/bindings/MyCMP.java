/*
 * Decides whether ads may start. A stored acceptance sets doInitAds_ConsentGiven at once and
 * returns. Otherwise it shows a dialog on the UI thread and returns right away, with the flag
 * still false. Only the accept button stores the preference, sets the flag and calls
 * MyFyber.initAds. Decline has no listener, so the dialog just closes and nothing is stored; the
 * next getConsent call asks again. Everything here reaches the activity through
 * MyQtActivity.m_instance, which must be set first.
 */
package org.qtproject.qt5.android.bindings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.gsoftteam.dominoes.R;

/**
 * Asks the user once for consent to ads. An accepted consent is kept in the app's preferences,
 * so later starts set doInitAds_ConsentGiven at once; a declined one leaves the ads off.
 */
public class MyCMP
{
    private static final String PREFERENCES = "MyCMP";
    private static final String KEY_CONSENT_GIVEN = "consentGiven";

    public static boolean doInitAds_ConsentGiven = false;

    public static void getConsent()
    {
        final SharedPreferences preferences = MyQtActivity.m_instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // getBoolean falls back to false, so a first start, or one after the app's data was
        // cleared, goes on to the dialog.
        if (preferences.getBoolean(KEY_CONSENT_GIVEN, false))
        {
            doInitAds_ConsentGiven = true;
            return;
        }

        // The dialog must be built on the UI thread; the preferences object is captured here so
        // the click listener can write to it later.
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // setCancelable(false) stops the back key and outside taps from closing the dialog
                // without an answer.
                new AlertDialog.Builder(MyQtActivity.m_instance)
                        .setTitle(R.string.consent_title)
                        .setMessage(R.string.consent_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.consent_accept, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // apply writes the preference in the background. The flag is set
                                // before MyFyber.initAds runs, so it is already true during that
                                // call.
                                preferences.edit().putBoolean(KEY_CONSENT_GIVEN, true).apply();
                                doInitAds_ConsentGiven = true;
                                MyFyber.initAds();
                            }
                        })
                        .setNegativeButton(R.string.consent_decline, null)
                        .show();
            }
        });
    }
}
