package org.qtproject.qt5.android.bindings;

/**
 * Build-wide switches of the Java side.
 */
public class MyConstants
{
    /** When true, ads start only after the user has agreed to them in MyCMP's dialog. */
    public static final boolean DO_CHECK_FOR_CONSENT = true;
}
