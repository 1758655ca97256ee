/*
 * Stand-in for the FairBid ad SDK (not served by a reachable registry): its entry point. start()
 * marks the SDK as started, which the stand-in's ad formats need before they fill a request.
 */
package com.fyber;

import android.app.Activity;

import com.fyber.fairbid.ads.mediation.MediationStartedListener;

public class FairBid
{
    private static boolean started = false;

    private FairBid()
    {
    }

    public static FairBid configureForAppId(String appId)
    {
        return new FairBid();
    }

    public FairBid enableLogs()
    {
        return this;
    }

    public FairBid disableAutoRequesting()
    {
        return this;
    }

    /**
     * The listener is dropped in this stub, so it is never told that mediation started, unlike the
     * real SDK.
     */
    public FairBid withMediationStartedListener(MediationStartedListener listener)
    {
        return this;
    }

    public void start(Activity activity)
    {
        started = true;
    }

    public static boolean hasStarted()
    {
        return started;
    }

    public static class Settings
    {
        private static boolean muted = false;

        public static void setMuted(boolean muted)
        {
            Settings.muted = muted;
        }

        public static boolean isMuted()
        {
            return muted;
        }
    }
}
