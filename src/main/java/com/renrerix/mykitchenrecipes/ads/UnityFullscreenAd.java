/*
 * Loads a Unity mediation interstitial and shows it the moment it loads, with the choice of
 * network made in load. For subscribed users nothing loads while the server app status is off, and
 * otherwise each request depends on the daily caps checked through Utils.canPushAd. The MAX
 * classes call load with showTillNow false after their own load fails. MaxRewardAd, started from
 * here, likewise falls back with false, so the chain ends at Unity without looping.
 */
package com.renrerix.mykitchenrecipes.ads;

import android.app.Activity;
import android.util.Log;

import com.renrerix.mykitchenrecipes.AppConfig;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

public class UnityFullscreenAd {

    public static InterstitialAd interstitialAd;
    public static Activity anActivity;
    public static AdManagerDatabaseHandler adManagerDatabaseHandler;

    /**
     * With showTillNow true, a MAX rewarded ad under type "APL" is tried first. Unity is used
     * only once APL has reached its daily cap.
     */
    public static void load(Activity activity, Boolean showTillNow){
        // Static fields are replaced on each call and read later by the listeners.
        adManagerDatabaseHandler = new AdManagerDatabaseHandler(activity);
        anActivity = activity;
        interstitialAd = new InterstitialAd(activity, "Interstitial_Android");
        if (adManagerDatabaseHandler.isSubscribed()){
            //Will determine if the app is on or off
            //will determine if the ad can be pushed
            if (adManagerDatabaseHandler.appStatus()) {
                // Trace: a subscribed user with status on, showTillNow true and an APL count of 4
                // today is refused APL, so Unity loads if its own count is below 4.
                if (showTillNow) {
                    if (Utils.canPushAd(activity, "APL")){
                        MaxRewardAd.load(anActivity, "APL", true);
                    } else {
                        if (Utils.canPushAd(activity, "Unity")) {
                            interstitialAd.load(loadListener);
                        }
                    }
                }else {
                    if (Utils.canPushAd(activity, "Unity")) {
                        interstitialAd.load(loadListener);
                    }
                }
            }
        } else {
            // Unsubscribed users load Unity directly, with no status or cap checks.
            interstitialAd.load(loadListener);
        }
    }

    public static IInterstitialAdLoadListener loadListener = new IInterstitialAdLoadListener() {
        @Override
        public void onInterstitialLoaded(InterstitialAd interstitialAd) {
            Log.d("UnityMediation", "onInterstitialLoaded");
            UnityFullscreenAd.interstitialAd.show(new IInterstitialAdShowListener() {
                @Override
                public void onInterstitialShowed(InterstitialAd interstitialAd) {
                    Log.d("UnityMediation", "onInterstitialShowed");
                    // Every shown Unity ad advances the position counter, unlike the MAX classes,
                    // which skip auto-displayed ones.
                    AppConfig.INTERSTITIAL_POSITION ++;
                    if (adManagerDatabaseHandler.isSubscribed()){
                        // Counts toward the daily Unity cap in canPushAd.
                        Utils.saveImpression(anActivity, "Unity");
                    }
                }

                @Override
                public void onInterstitialClicked(InterstitialAd interstitialAd) {
                    Log.d("UnityMediation", "onInterstitialClicked");
                    if (adManagerDatabaseHandler.isSubscribed()){
                        try{
                            // Clicks are logged with zero revenue and a fixed US country code
                            // rather than values from the ad; errors are swallowed.
                            adManagerDatabaseHandler.saveAction(AppConfig.ADVERTISING_ID, "Unity", "Click", 0.0, "US");
                        }catch (Exception e){
                        }
                    }
                }

                @Override
                public void onInterstitialClosed(InterstitialAd interstitialAd) {
                    Log.d("UnityMediation", "onInterstitialClosed");
                }

                @Override
                public void onInterstitialFailedShow(InterstitialAd interstitialAd, ShowError showError, String s) {
                    Log.d("UnityMediation", "onInterstitialFailedShow" + s);
                }
            });
        }

        @Override
        public void onInterstitialFailedLoad(InterstitialAd interstitialAd, LoadError loadError, String s) {
            // Load failures are only logged; no further fallback follows.
            Log.d("UnityMediation", "onInterstitialFailedLoad " + s);
        }
    };
}
