/*
 * Stand-in for the FairBid SDK's resources: its "OK" text is the platform's.
 */
package com.fyber.fairbid.sdk;

public final class R
{
    public static final class string
    {
        public static final int ok = android.R.string.ok;
    }
}
