/*
 * Stand-in for the FairBid SDK's impression data: what one shown ad was and earned. The stand-in's
 * network is its own demand source and renderer, and pays nothing.
 */
package com.fyber.fairbid.ads;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImpressionData
{
    private static final String NETWORK = "stand-in";

    private final PlacementType placementType;
    private final String networkInstanceId;

    public ImpressionData(PlacementType placementType, String networkInstanceId)
    {
        this.placementType = placementType;
        this.networkInstanceId = networkInstanceId;
    }

    public PlacementType getPlacementType()
    {
        return placementType;
    }

    public String getDemandSource()
    {
        return NETWORK;
    }

    public String getNetworkInstanceId()
    {
        return networkInstanceId;
    }

    public double getNetPayout()
    {
        // Always 0.0 here, whereas the FairBid SDK reports the impression's estimated net revenue.
        return 0.0;
    }

    public String getCurrency()
    {
        return "USD";
    }

    public String getRenderingSdk()
    {
        return NETWORK;
    }

    public String getJsonString()
    {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("placement_type", placementType.name());
        json.put("demand_source", getDemandSource());
        json.put("network_instance_id", networkInstanceId);
        json.put("net_payout", getNetPayout());
        json.put("currency", getCurrency());
        json.put("rendering_sdk", getRenderingSdk());
        return new JSONObject(json).toString();
    }

    @Override
    public String toString()
    {
        return getJsonString();
    }
}
