/*
 * Stand-in for the Google Drive API of Play services: the app-folder scope that saved games need.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive
{
    public static final Scope SCOPE_APPFOLDER = new Scope("drive.appdata");
}
