/*
 * Stand-in for the FairBid SDK's user information: it keeps the user's GDPR and LGPD consent.
 */
package com.fyber.fairbid.user;

import android.content.Context;

public class UserInfo
{
    private static boolean gdprConsent = false;
    private static boolean lgpdConsent = false;

    public static void setGdprConsent(boolean consent, Context context)
    {
        gdprConsent = consent;
    }

    public static void setLgpdConsent(boolean consent, Context context)
    {
        lgpdConsent = consent;
    }

    public static boolean getGdprConsent()
    {
        return gdprConsent;
    }

    public static boolean getLgpdConsent()
    {
        return lgpdConsent;
    }
}
