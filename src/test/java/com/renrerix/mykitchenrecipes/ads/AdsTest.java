/*
 * Exercises the fullscreen ad classes under Robolectric with the AppLovin and Unity SDK classes on
 * the test classpath, whose callbacks are posted to the main looper. Each test drives loads and
 * shows, then counts log lines per tag, the queued actions and the per-type impression counts kept
 * in DataProcessor. setUp resets the shared static switches, so a no-fill or click setting from
 * one test does not carry into the next.
 */
package com.renrerix.mykitchenrecipes.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;

import com.applovin.mediation.ads.StandInFullscreenAd;
import com.renrerix.mykitchenrecipes.AppConfig;
import com.renrerix.mykitchenrecipes.DataProcessor;
import com.unity3d.mediation.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity activity;
    private AdManagerDatabaseHandler adManagerDatabaseHandler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adManagerDatabaseHandler = new AdManagerDatabaseHandler(activity);
        // Every test starts at position 0, with loads that fill and with no clicks.
        AppConfig.INTERSTITIAL_POSITION = 0;
        StandInFullscreenAd.noFill = false;
        StandInFullscreenAd.userClicks = false;
        InterstitialAd.userClicks = false;
    }

    private static long logged(String tag, String message) {
        // Callbacks are posted to the main looper, so idling it first runs every pending one
        // before the count.
        shadowOf(getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    private String actions() {
        // Gives, for example, "AppLovin Impression, AppLovin Click" in id order.
        return adManagerDatabaseHandler.getActions().stream()
                .map(action -> action.getAsString("network") + " " + action.getAsString("action"))
                .collect(Collectors.joining(", "));
    }

    private int impressions(String type) {
        // The counter key is the type plus _IMPRESSION_COUNT, for example MAX_IMPRESSION_COUNT.
        return new DataProcessor(activity).getInt(type + "_IMPRESSION_COUNT", 0);
    }

    @Test
    public void maxInterstitialIsAutoDisplayedOrShownOnRequest() {
        // With true the ad is expected to show on load and leave the position at 0; with false it
        // waits for showAd, which raises the position to 1.
        MaxFullscreenAd.load(activity, "MAX", true);
        assertEquals(1, logged("MaxAdViewFullscreen", "onAdDisplayed"));
        assertEquals(0, AppConfig.INTERSTITIAL_POSITION);

        MaxFullscreenAd.load(activity, "MAX", false);
        assertEquals(1, logged("MaxAdViewFullscreen", "onAdDisplayed"));
        MaxFullscreenAd.showAd();
        assertEquals(2, logged("MaxAdViewFullscreen", "onAdDisplayed"));
        assertEquals(1, AppConfig.INTERSTITIAL_POSITION);
    }

    @Test
    public void maxInterstitialSavesSubscribedImpressionAndClickAndObeysStatusAndCap() {
        // Subscribed and on, so an impression and a click are expected to be queued and one MAX
        // impression counted.
        adManagerDatabaseHandler.setSubscription(1, true);
        StandInFullscreenAd.userClicks = true;
        MaxFullscreenAd.load(activity, "MAX", true);
        assertEquals(1, logged("MaxAdViewFullscreen", "onAdDisplayed"));
        assertEquals("AppLovin Impression, AppLovin Click", actions());
        assertEquals(1, impressions("MAX"));

        // A count of 4 reaches the daily cap, and after that the status is turned off; neither of
        // the two later loads is expected to load, so onAdLoaded stays at 1.
        new DataProcessor(activity).setInt("MAX_IMPRESSION_COUNT", 4);
        MaxFullscreenAd.load(activity, "MAX", true);
        adManagerDatabaseHandler.setSubscription(1, false);
        MaxFullscreenAd.load(activity, "MAX", true);
        assertEquals(1, logged("MaxAdViewFullscreen", "onAdLoaded"));
    }

    @Test
    public void failedMaxLoadsFallBackToUnity() {
        // With every MAX load failing, both the interstitial and the rewarded ad are expected to
        // fall back to a Unity interstitial.
        StandInFullscreenAd.noFill = true;
        MaxFullscreenAd.load(activity, "MAX", true);
        assertEquals(1, logged("UnityMediation", "onInterstitialShowed"));
        MaxRewardAd.load(activity, "APL", true);
        assertEquals(2, logged("UnityMediation", "onInterstitialShowed"));
        assertEquals(0, logged("MaxReward", "onAdLoaded"));
    }

    @Test
    public void maxRewardSavesImpressionWhenVideoCompletes() {
        adManagerDatabaseHandler.setSubscription(1, true);
        // With false the rewarded ad waits; showAd plays it to completion, which is expected to
        // queue one AppLovin impression.
        MaxRewardAd.load(activity, "APL", false);
        assertEquals(0, logged("MaxReward", "onAdDisplayed"));
        MaxRewardAd.showAd();
        assertEquals(1, logged("MaxReward", "onRewardedVideoCompleted"));
        assertEquals(1, AppConfig.INTERSTITIAL_POSITION);
        assertEquals("AppLovin Impression", actions());
        assertEquals(1, impressions("APL"));
    }

    @Test
    public void unityLaunchAdGivesSubscribedUserAplUntilItsCapThenUnity() {
        adManagerDatabaseHandler.setSubscription(1, true);
        InterstitialAd.userClicks = true;
        // For i from 1 to 5, completed rewarded videos are expected to number min(i, 4): loads 1
        // to 4 give APL, and load 5, past the cap, gives Unity with a click.
        for (int i = 1; i <= 5; i++) {
            UnityFullscreenAd.load(activity, true);
            assertEquals(Math.min(i, 4), logged("MaxReward", "onRewardedVideoCompleted"));
        }
        assertEquals(1, logged("UnityMediation", "onInterstitialShowed"));
        assertEquals("AppLovin Impression, AppLovin Impression, AppLovin Impression, AppLovin Impression, Unity Click", actions());
        assertEquals(1, impressions("UNITY"));

        // Loading with false is still expected to show one more Unity interstitial.
        UnityFullscreenAd.load(activity, false);
        assertEquals(2, logged("UnityMediation", "onInterstitialShowed"));
    }

    @Test
    public void unityGoesStraightToUnsubscribedUserAndNowhereWhileAppIsOff() {
        InterstitialAd.userClicks = true;
        // With no subscription, Unity is expected to show directly and nothing to be queued.
        UnityFullscreenAd.load(activity, true);
        assertEquals(1, logged("UnityMediation", "onInterstitialShowed"));
        assertEquals(0, logged("MaxReward", "onAdLoaded"));
        assertEquals("", actions());

        // Subscribed but off: no further Unity interstitial is expected, so the count stays at 1.
        adManagerDatabaseHandler.setSubscription(1, false);
        UnityFullscreenAd.load(activity, true);
        assertEquals(1, logged("UnityMediation", "onInterstitialShowed"));
    }
}
