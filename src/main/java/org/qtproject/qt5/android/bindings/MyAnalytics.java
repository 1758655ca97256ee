/*
 * Creates the FirebaseAnalytics instance only on the first call, from MyQtActivity.m_instance, so
 * that field must be set first; m_instance then marks the work as done.
 */
package org.qtproject.qt5.android.bindings;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Holds the analytics instance that other classes log events to, such as MyFyber's ad revenue.
 */
public class MyAnalytics
{
    public static MyAnalytics m_instance = null;
    public static FirebaseAnalytics mFirebaseAnalytics = null;

    public static void initAnalytics()
    {
        if (m_instance == null)
        {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyQtActivity.m_instance);
            m_instance = new MyAnalytics();
        }
    }
}
