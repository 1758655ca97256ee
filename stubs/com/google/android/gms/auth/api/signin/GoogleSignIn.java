/*
 * Stand-in for Google sign-in of Play services (it needs Play services on the device). The
 * account signed in last is kept in memory for the process. The sign-in screen answers with
 * the chosen account's name as the String extra EXTRA_ACCOUNT; no name means it was cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn
{
    public static final String EXTRA_ACCOUNT = "account";
    /** Status codes of the failures that the stand-in gives. */
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastSignedInAccount = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        // The options are ignored here, unlike Play services, whose client signs in with the
        // scopes they request.
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String accountName = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (accountName == null) return Task.forException(new ApiException(SIGN_IN_CANCELLED, ""));
        lastSignedInAccount = new GoogleSignInAccount(accountName);
        return Task.forResult(lastSignedInAccount);
    }
}
