/*
 * Stand-in for the FairBid SDK's banner options: the container that the banner is put in,
 * and whether the banner fills it.
 */
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public class BannerOptions
{
    private ViewGroup container;
    private boolean adaptive = false;

    public BannerOptions placeInContainer(ViewGroup container)
    {
        this.container = container;
        return this;
    }

    public BannerOptions setAdaptive(boolean adaptive)
    {
        this.adaptive = adaptive;
        return this;
    }

    public ViewGroup getContainer()
    {
        return container;
    }

    public boolean isAdaptive()
    {
        return adaptive;
    }
}
