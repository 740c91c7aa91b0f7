/*
 * Loads and shows an AppLovin MAX interstitial. The activity, network type, auto-display flag and
 * database handler live in static fields: load sets them, and the shared listener reads them
 * later, so load must run before showAd. For subscribed users, loading depends on the server app
 * status and on the daily cap in Utils.canPushAd, and impressions and clicks are recorded through
 * the handler. A failed load hands off to UnityFullscreenAd with showTillNow false.
 */
package com.renrerix.mykitchenrecipes.ads;

import android.app.Activity;
import android.util.Log;

import com.renrerix.mykitchenrecipes.AppConfig;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Random;

public class MaxFullscreenAd {

    public static Activity anActivity;
    public static MaxInterstitialAd interstitialAd = null;
    public static String anType;
    public static Boolean autoDisplay = false;
    public static AdManagerDatabaseHandler adManagerDatabaseHandler = null;

    /**
     * Picks one of two ad unit IDs with equal chance: nextInt(2)+1 yields 1 or 2, and 2 selects
     * the first string. The catch falls back to that same first ID.
     */
    private static String getMaxInterstitialAdUnitId(String anType, Boolean autoDisplay) {
        String returnString = "";

        try {
            if(new Random().nextInt(2) + 1 == 2) {
                returnString = "7d7f8107b983cc20";
            }else {
                returnString = "2532c0bd4f23f0f4";
            }
        }catch (Exception e){
            returnString = "7d7f8107b983cc20";
        }

        return returnString;
    }

    /**
     * Replaces all static state on each call, so a listener callback from an earlier load sees the
     * newest activity and type. Unsubscribed users skip both checks and always load.
     */
    public static void load(Activity activity, String appType, Boolean autoDisplay_) {

        adManagerDatabaseHandler = new AdManagerDatabaseHandler(activity);
        autoDisplay = autoDisplay_;
        anActivity = activity;
        anType = appType;
        interstitialAd = new MaxInterstitialAd(getMaxInterstitialAdUnitId(appType, autoDisplay), activity);
        interstitialAd.setListener(maxAdListener);
        if(adManagerDatabaseHandler.isSubscribed()){
            //Will determine if the app is on or off
            //will determine if the ad can be pushed
            if(adManagerDatabaseHandler.appStatus() && Utils.canPushAd(activity, anType)) {
                interstitialAd.loadAd();
            }
        } else {
                interstitialAd.loadAd();
        }
    }

    /**
     * Does nothing if the ad is not ready. It throws if load never ran, since interstitialAd is
     * only created there.
     */
    public static void showAd() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    public static MaxAdListener maxAdListener = new MaxAdListener() {
    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("MaxAdViewFullscreen", "onAdLoaded");
        // With autoDisplay the ad appears as soon as it loads, so callers need not call showAd.
        if (autoDisplay){
            showAd();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d("MaxAdViewFullscreen", "onAdDisplayed");
        // Only manually shown ads advance the shared interstitial position counter.
        if (!autoDisplay) {
            AppConfig.INTERSTITIAL_POSITION ++;
        }
        // Recording happens only for subscribed users. Any exception it raises is swallowed so the
        // ad callback cannot throw.
        if (adManagerDatabaseHandler.isSubscribed()){
            try{
                adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, ad.getNetworkName(), "Impression", ad.getRevenue(), AppLovinSdk.getInstance(anActivity).getConfiguration().getCountryCode());
                Utils.saveImpression(anActivity, anType);
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("MaxAdViewFullscreen", "onAdHidden");
        // Destroys the instance after close, so the next ad needs a fresh load, which creates a
        // new MaxInterstitialAd.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d("MaxAdViewFullscreen", error.getMessage());
        UnityFullscreenAd.load(anActivity, false);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d("MaxAdViewFullscreen", error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d("MaxAdViewFullscreen", "onAdClicked");
        if (adManagerDatabaseHandler.isSubscribed()){
            try{
                adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, ad.getNetworkName(), "Click", ad.getRevenue(), AppLovinSdk.getInstance(anActivity).getConfiguration().getCountryCode());
            }catch (Exception e){
            }
        }
    }

};

}
