// Stand-in for the AppLovin MAX SDK, an ad service that can't be had here.
package com.applovin.mediation;

public class MaxAd {

    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * No auction runs here, so no ad earns anything.
     */
    public double getRevenue() {
        return 0.0;
    }
}
