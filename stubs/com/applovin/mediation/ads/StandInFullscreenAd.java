// Stand-in for the AppLovin MAX SDK, an ad service that can't be had here.
// What MaxInterstitialAd and MaxRewardedAd share. Callbacks come on the main thread after the call
// returns.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public abstract class StandInFullscreenAd {

    // Set by a test: every load fails with no fill.
    public static boolean noFill = false;
    // Set by a test: the user clicks every ad shown.
    public static boolean userClicks = false;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final MaxAd ad = new MaxAd();
    MaxAdListener listener;
    private boolean ready = false;

    StandInFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainThread.post(() -> {
            if (noFill) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        mainThread.post(() -> {
            listener.onAdDisplayed(ad);
            played();
            if (userClicks) {
                listener.onAdClicked(ad);
            }
            listener.onAdHidden(ad);
        });
    }

    // What a rewarded ad adds between display and hiding.
    void played() {
    }

    public void destroy() {
        ready = false;
    }
}
