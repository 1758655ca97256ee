/*
 * Stand-in for Google Play services' OAuth scope that a sign-in asks for.
 */
package com.google.android.gms.common.api;

public class Scope
{
    private final String scopeUri;

    public Scope(String scopeUri)
    {
        this.scopeUri = scopeUri;
    }
}
