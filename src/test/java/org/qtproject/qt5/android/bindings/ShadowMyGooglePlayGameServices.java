/*
 * Robolectric runs these in place of MyGooglePlayGameServices' saved-game callbacks into the game.
 * Each is recorded in ShadowMyQtActivity.received, so tests can check push and fetch results next
 * to the other calls.
 */
package org.qtproject.qt5.android.bindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the game's native library on the saved-games side: records the calls with
 * ShadowMyQtActivity's.
 */
@Implements(MyGooglePlayGameServices.class)
public class ShadowMyGooglePlayGameServices
{
    @Implementation
    protected static void setPushSaveReady(String key, boolean stat)
    {
        ShadowMyQtActivity.record("setPushSaveReady", key, stat);
    }

    @Implementation
    protected static void setFetchSaveReady(String key, String data)
    {
        ShadowMyQtActivity.record("setFetchSaveReady", key, data);
    }
}
