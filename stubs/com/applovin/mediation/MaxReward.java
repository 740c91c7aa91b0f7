// Stand-in for the AppLovin MAX SDK, an ad service that can't be had here.
package com.applovin.mediation;

public class MaxReward {
}
