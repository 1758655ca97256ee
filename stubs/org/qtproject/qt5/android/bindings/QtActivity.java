/*
 * Stand-in for Qt's activity from Qt for Android. On a phone it loads the Qt engine and the game's
 * native library and shows the game; here it is a plain Activity, so that MyQtActivity runs.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
