/*
 * Loads and shows an AppLovin MAX rewarded ad with the same static-state pattern as the fullscreen
 * class: load stores the activity, type and auto-display flag, and the shared listener reads them.
 * UnityFullscreenAd calls it with type APL and autoDisplay true, so the ad shows as soon as it
 * loads. A failed load falls back to Unity with showTillNow false, which goes straight to the
 * Unity cap check rather than back here. Impressions are recorded when the video completes, not
 * when it is displayed.
 */
package com.renrerix.mykitchenrecipes.ads;

import android.app.Activity;
import android.util.Log;

import com.renrerix.mykitchenrecipes.AppConfig;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Random;

public class MaxRewardAd {

    public static Activity anActivity;

    public static MaxRewardedAd rewardedAd = null;
    public static String anType;
    public static Boolean autoDisplay = false;
    public static AdManagerDatabaseHandler adManagerDatabaseHandler = null;


    /**
     * Chooses between two ad unit IDs with equal odds: nextInt(2)+1 is 1 or 2, and 2 picks the
     * first one, which is also the fallback in the catch.
     */
    private static String getMaxRewardAdUnitId(String anType, Boolean autoDisplay) {

        String  returnValue  = "";
        try {
            if(new Random().nextInt(2) + 1 == 2) {
                returnValue = "8eb7516376910499";
            }else {
                returnValue = "dcad8e56cdb222f7";
            }
        }catch (Exception e){
            returnValue = "8eb7516376910499";
        }

        return returnValue;

    }

    /**
     * Overwrites every static field before loading. For subscribed users the load happens only if
     * the server status is on and canPushAd allows this type; for everyone else it loads
     * unconditionally.
     */
    public static void load(Activity activity, String appType, Boolean autoDisplay_) {

        adManagerDatabaseHandler = new AdManagerDatabaseHandler(activity);
        autoDisplay = autoDisplay_;
        anActivity = activity;
        anType = appType;
        rewardedAd = MaxRewardedAd.getInstance(getMaxRewardAdUnitId(appType, autoDisplay), activity);
        rewardedAd.setListener(maxRewardedAdListener);
        if(adManagerDatabaseHandler.isSubscribed()){
            //Will determine if the app is on or off
            //will determine if the ad can be pushed
            if(adManagerDatabaseHandler.appStatus() && Utils.canPushAd(activity, anType)) {
                rewardedAd.loadAd();
            }
        } else {
            rewardedAd.loadAd();
        }
    }

    /**
     * Requires a prior load, because rewardedAd stays null until then.
     */
    public static void showAd() {
        if (rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    public static MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.d("MaxReward", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.d("MaxReward", "onRewardedVideoCompleted");
        if (adManagerDatabaseHandler.isSubscribed()){
            try{
                // Because recording happens here, a rewarded video closed before completion adds
                // nothing to the daily count that canPushAd checks for this type.
                adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, ad.getNetworkName(), "Impression", ad.getRevenue(), AppLovinSdk.getInstance(anActivity).getConfiguration().getCountryCode());
                Utils.saveImpression(anActivity, anType);
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Log.d("MaxReward", "onUserRewarded");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("MaxReward", "onAdLoaded");
        if(autoDisplay){
            showAd();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("MaxReward", "onAdDisplayed");
        // Only manually shown ads advance the interstitial position counter; auto-shown ones, such
        // as those on the APL path, leave it unchanged.
        if (!autoDisplay) {
            AppConfig.INTERSTITIAL_POSITION ++;
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("MaxReward", "onAdHidden");
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    @Override
    public void onAdLoadFailed(String s, MaxError error) {
        Log.d("MaxReward", error.getMessage());
        UnityFullscreenAd.load(anActivity, false);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d("MaxReward", error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d("MaxReward", "onAdClicked");
        if (adManagerDatabaseHandler.isSubscribed()){
            try{
                adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, ad.getNetworkName(), "Click", ad.getRevenue(), AppLovinSdk.getInstance(anActivity).getConfiguration().getCountryCode());
            }catch (Exception e){
            }
        }
    }
};
}
