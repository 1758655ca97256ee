/*
 * onCreate stores the activity in the static m_instance before anything else. MyAnalytics and
 * MyCMP reach the activity only through that field. It then sets up games services, analytics and
 * ads, in that order. Activity results go to the games services, pause and resume go to the ads,
 * and stop goes to both. The native methods are the only way back into the Qt side.
 */
package org.qtproject.qt5.android.bindings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game's activity: Qt's activity plus the project's classes. It creates them at start,
 * forwards activity results and lifecycle calls to them, and holds the calls into the Qt side.
 */
public class MyQtActivity extends QtActivity
{
    public static MyQtActivity m_instance = null;

    /** Set by MyFyber.requestFyberBanner, so a banner asked for before the SDK started is made then. */
    public static boolean wasBannerRequested = false;

    //native callbacks into the Qt side
    /** Which ad changed: 1 banner, 2 interstitial, 3 rewarded; the game reads MyFyber's was*Received flags. */
    public static native void updateQtAdStatus(int adType);
    public static native void setAppProperty_Bool(String name, boolean value);
    public static native void setAppProperty_Float(String name, float value);
    public static native void setAdRewardedCompleted();
    /** The game shows the dialog, so the OK button's text is passed in. */
    public static native void setShowOkDialogFor(String title, String message, String okText);

    public static boolean isTablet()
    {
        // Masking keeps only the screen-size bits. The size constants are ordered, so large and
        // xlarge count as tablets, while small and normal do not.
        int size = m_instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before the init calls below, which read it.
        m_instance = this;

        MyGooglePlayGameServices.initGooglePlayGameServices();
        MyAnalytics.initAnalytics();
        MyFyber.initAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        MyGooglePlayGameServices.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MyFyber.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MyFyber.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        MyFyber.onStop();
        MyGooglePlayGameServices.onStop();
    }
}
