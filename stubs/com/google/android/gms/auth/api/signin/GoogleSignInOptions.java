/*
 * Stand-in for Play services' sign-in options: the scopes that a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions
{
    /**
     * It starts with no scopes here, unlike Play services, whose games default already asks for
     * the games scope.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>());

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes)
    {
        this.scopes = scopes;
    }

    public static class Builder
    {
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options)
        {
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestScopes(Scope... requested)
        {
            scopes.addAll(Arrays.asList(requested));
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(scopes);
        }
    }
}
