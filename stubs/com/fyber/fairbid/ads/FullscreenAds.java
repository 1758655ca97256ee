/*
 * Part of the FairBid SDK stand-in: requesting and showing the full-screen formats, Interstitial
 * and Rewarded. Events reach the listener through the main looper, as the SDK's do.
 */
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.Set;

class FullscreenAds
{
    /** A request is filled once the SDK has started; before that the placement is unavailable. */
    static void request(final Set<String> available, final InterstitialListener listener, final String placementId)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onRequestStart(placementId);
                if (FairBid.hasStarted())
                {
                    available.add(placementId);
                    listener.onAvailable(placementId);
                }
                else
                {
                    listener.onUnavailable(placementId);
                }
            }
        });
    }

    /** Showing uses up the filled request; with none, the show fails. */
    static void show(Set<String> available, final InterstitialListener listener, PlacementType type, final String placementId)
    {
        final boolean wasAvailable = available.remove(placementId);
        final ImpressionData impressionData = new ImpressionData(type, placementId);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!wasAvailable)
                {
                    listener.onShowFailure(placementId, impressionData);
                    return;
                }
                // Here, onShow, onCompletion and onHide all arrive in one posted task, while in
                // the real SDK completion and hide come only after the user watches and closes the
                // ad.
                listener.onShow(placementId, impressionData);
                if (listener instanceof RewardedListener)
                    ((RewardedListener) listener).onCompletion(placementId, true);
                listener.onHide(placementId);
            }
        });
    }

    static void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
