/*
 * Stand-in for the FairBid SDK's interstitial ads (see FullscreenAds).
 */
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashSet;
import java.util.Set;

public class Interstitial
{
    private static final Set<String> available = new HashSet<>();
    private static InterstitialListener listener;

    public static void setInterstitialListener(InterstitialListener interstitialListener)
    {
        listener = interstitialListener;
    }

    public static void request(String placementId)
    {
        FullscreenAds.request(available, listener, placementId);
    }

    public static boolean isAvailable(String placementId)
    {
        return available.contains(placementId);
    }

    public static void show(String placementId, Activity activity)
    {
        // The activity is ignored here, whereas the FairBid SDK shows the ad over it.
        FullscreenAds.show(available, listener, PlacementType.INTERSTITIAL, placementId);
    }
}
