// Stand-in for the Unity Mediation SDK, an ad service that can't be had here.
// Callbacks come on the main thread after the call returns.
package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.errors.ShowError;

public class InterstitialAd {

    // Set by a test: the user clicks every ad shown.
    public static boolean userClicks = false;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean loaded = false;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void load(IInterstitialAdLoadListener listener) {
        mainThread.post(() -> {
            loaded = true;
            listener.onInterstitialLoaded(this);
        });
    }

    public void show(IInterstitialAdShowListener listener) {
        mainThread.post(() -> {
            if (!loaded) {
                listener.onInterstitialFailedShow(this, ShowError.AD_NOT_LOADED, "not loaded");
                return;
            }
            loaded = false;
            listener.onInterstitialShowed(this);
            if (userClicks) {
                listener.onInterstitialClicked(this);
            }
            listener.onInterstitialClosed(this);
        });
    }
}
