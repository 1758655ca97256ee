/*
 * Stand-in for the FairBid SDK's listener of banner ads.
 */
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener
{
    void onShow(String placementId, ImpressionData impressionData);

    void onError(String placementId, BannerError bannerError);

    void onClick(String placementId);

    void onLoad(String placementId);

    void onRequestStart(String placementId);
}
