/*
 * Stand-in for the FairBid SDK's listener of mediated networks starting.
 */
package com.fyber.fairbid.ads.mediation;

public interface MediationStartedListener
{
    void onNetworkStarted(MediatedNetwork mediatedNetwork);

    void onNetworkFailedToStart(MediatedNetwork mediatedNetwork, String message);
}
