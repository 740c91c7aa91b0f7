/*
 * Checks Utils' daily cap per ad type, its restart on a new day, its country rule and its
 * advertising id lookup.
 */
package com.renrerix.mykitchenrecipes.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrerix.mykitchenrecipes.AppConfig;
import com.renrerix.mykitchenrecipes.DataProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeGetsFourAdsADay() {
        // In four rounds canPushAd is expected to allow MAX before each impression, and the
        // impressions saved under "other" are expected to leave MAX's count alone.
        for (int i = 0; i < 4; i++) {
            assertTrue(Utils.canPushAd(context, "MAX"));
            Utils.saveImpression(context, "MAX");
            Utils.saveImpression(context, "other");
        }
        // After four impressions MAX is expected to be refused with toast Error: 108, Unity
        // refused as well, and APL still allowed.
        assertFalse(Utils.canPushAd(context, "MAX"));
        assertEquals("Error: 108", ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.canPushAd(context, "Unity"));
        assertTrue(Utils.canPushAd(context, "APL"));
    }

    @Test
    public void countStartsAgainOnANewDay() {
        DataProcessor dataProcessor = new DataProcessor(context);
        // An earlier last-impression date with a count of 4 is expected to allow a push, and the
        // next save to restart the count at 1.
        dataProcessor.setString("APL_LAST_IMPRESSION_DATE", "01-01-2022");
        dataProcessor.setInt("APL_IMPRESSION_COUNT", 4);
        assertTrue(Utils.canPushAd(context, "APL"));
        Utils.saveImpression(context, "APL");
        assertEquals(1, dataProcessor.getInt("APL_IMPRESSION_COUNT", 0));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void onlyTheUsGetsAds() {
        assertFalse(Utils.canPushAd(context, "MAX"));
        assertEquals("Error: 100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getAdvertisingIdSetsAppConfig() throws InterruptedException {
        AppConfig.ADVERTISING_ID = null;
        Utils.getAdvertisingId(context);
        // Polls up to 100 times every 100 ms, about 10 s in all, since the id is set
        // asynchronously.
        for (int i = 0; i < 100 && AppConfig.ADVERTISING_ID == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(AppConfig.ADVERTISING_ID);
    }
}
