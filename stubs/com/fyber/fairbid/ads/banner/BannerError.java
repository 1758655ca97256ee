/*
 * Stand-in for the FairBid SDK's banner error. The stand-in's banners always load, so it makes none.
 */
package com.fyber.fairbid.ads.banner;

public class BannerError
{
    private final String errorMessage;

    public BannerError(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
