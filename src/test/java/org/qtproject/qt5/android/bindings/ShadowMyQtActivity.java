/*
 * Robolectric runs these @Implementation methods in place of MyQtActivity's native ones. Each
 * turns its call into one string in the shared received list, in call order.
 */
package org.qtproject.qt5.android.bindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's native library: records each call into the Qt side, in order, as
 * "name(arg,arg)".
 */
@Implements(MyQtActivity.class)
public class ShadowMyQtActivity extends ShadowActivity
{
    /**
     * Final, so AppTest.newProcess empties it before each test instead of replacing it; tests may
     * also clear it mid-test.
     */
    public static final List<String> received = new ArrayList<>();

    static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        // append turns each argument into text, so record("updateQtAdStatus", 2) gives
        // "updateQtAdStatus(2)". A float prints as 0.15625 or 1.0, null prints as null, and a call
        // with no arguments gives "name()".
        for (int i = 0; i < args.length; i++) call.append(i > 0 ? "," : "").append(args[i]);
        received.add(call.append(')').toString());
    }

    @Implementation
    protected static void updateQtAdStatus(int adType)
    {
        record("updateQtAdStatus", adType);
    }

    @Implementation
    protected static void setAppProperty_Bool(String name, boolean value)
    {
        record("setAppProperty_Bool", name, value);
    }

    @Implementation
    protected static void setAppProperty_Float(String name, float value)
    {
        record("setAppProperty_Float", name, value);
    }

    @Implementation
    protected static void setAdRewardedCompleted()
    {
        record("setAdRewardedCompleted");
    }

    @Implementation
    protected static void setShowOkDialogFor(String title, String message, String okText)
    {
        record("setShowOkDialogFor", title, message, okText);
    }
}
