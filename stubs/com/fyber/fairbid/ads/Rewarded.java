/*
 * Stand-in for the FairBid SDK's rewarded ads (see FullscreenAds).
 */
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashSet;
import java.util.Set;

public class Rewarded
{
    private static final Set<String> available = new HashSet<>();
    private static RewardedListener listener;

    public static void setRewardedListener(RewardedListener rewardedListener)
    {
        listener = rewardedListener;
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
        FullscreenAds.show(available, listener, PlacementType.REWARDED, placementId);
    }
}
