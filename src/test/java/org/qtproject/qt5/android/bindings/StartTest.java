/*
 * Checks the launch order. After start, every class except MyFyber exists. MyFyber.m_instance is
 * created, and FairBid started, only once the consent dialog is accepted.
 */
package org.qtproject.qt5.android.bindings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.fyber.FairBid;

import org.junit.Test;

/** Android launches MyQtActivity, which creates the project's classes. */
public class StartTest extends AppTest
{
    @Test
    public void launchCreatesTheClassesAndStartsTheAdsOnceConsentIsGiven()
    {
        start();

        assertSame(activity, MyQtActivity.m_instance);
        assertNotNull(MyGooglePlayGameServices.m_instance);
        assertNotNull(MyAnalytics.mFirebaseAnalytics);
        assertNull(MyFyber.m_instance);

        answerConsent(DialogInterface.BUTTON_POSITIVE);

        assertNotNull(MyFyber.m_instance);
        assertTrue(FairBid.hasStarted());
    }
}
