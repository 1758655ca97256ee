/*
 * Stand-in for the FairBid SDK's banner ads. A placement's banner is one plain placeholder view,
 * a solid blue box with the word "Ad", put in the options' container. Its first show loads it;
 * each show that makes it visible is an impression. Events reach the listener through the main
 * looper, as the SDK's do.
 */
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;

import java.util.HashMap;
import java.util.Map;

public class Banner
{
    private static final Map<String, View> adViews = new HashMap<>();
    private static BannerListener listener;

    public static void setBannerListener(BannerListener bannerListener)
    {
        listener = bannerListener;
    }

    public static void show(final String placementId, BannerOptions options, Activity activity)
    {
        View adView = adViews.get(placementId);
        final boolean loaded = adView != null;
        if (!loaded)
        {
            TextView placeholder = new TextView(activity);
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
            placeholder.setGravity(Gravity.CENTER);
            adView = placeholder;
            adViews.put(placementId, adView);
        }
        final boolean wasShown = adView.getVisibility() == View.VISIBLE && adView.getParent() == options.getContainer();
        if (adView.getParent() != options.getContainer())
        {
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            // An adaptive banner fills its container; otherwise it is the standard 320x50 dp.
            float density = activity.getResources().getDisplayMetrics().density;
            options.getContainer().addView(adView, options.isAdaptive()
                    ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    : new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
        }
        adView.setVisibility(View.VISIBLE);
        if (wasShown) return;

        FullscreenAds.post(new Runnable()
        {
            @Override
            public void run()
            {
                // This stub never calls the listener's onError, so every show loads. The real SDK
                // requests an ad and can report a failed load.
                if (!loaded) listener.onLoad(placementId);
                listener.onShow(placementId, new ImpressionData(PlacementType.BANNER, placementId));
            }
        });
    }

    public static void hide(String placementId)
    {
        View adView = adViews.get(placementId);
        if (adView != null) adView.setVisibility(View.GONE);
    }

    public static void destroy(String placementId)
    {
        View adView = adViews.remove(placementId);
        if (adView != null && adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
    }
}
