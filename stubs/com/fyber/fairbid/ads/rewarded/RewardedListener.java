/*
 * Stand-in for the FairBid SDK's listener of rewarded ads: an interstitial's events and the end
 * of the view.
 */
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public interface RewardedListener extends InterstitialListener
{
    void onCompletion(String placementId, boolean userRewarded);
}
