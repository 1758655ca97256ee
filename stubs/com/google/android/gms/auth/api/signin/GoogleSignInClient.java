/*
 * Stand-in for Play services' sign-in client (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
    /** The action of the sign-in screen's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent()
    {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn()
    {
        // Only the in-memory account counts here, unlike Play services, which can sign in from
        // stored credentials.
        if (GoogleSignIn.lastSignedInAccount == null)
            return Task.forException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign in required"));
        return Task.forResult(GoogleSignIn.lastSignedInAccount);
    }

    public Task<Void> signOut()
    {
        GoogleSignIn.lastSignedInAccount = null;
        return Task.forResult(null);
    }
}
