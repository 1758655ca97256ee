/*
 * Stand-in for the FairBid SDK's description of a mediated ad network.
 */
package com.fyber.fairbid.ads.mediation;

public interface MediatedNetwork
{
    String getName();

    String getVersion();
}
