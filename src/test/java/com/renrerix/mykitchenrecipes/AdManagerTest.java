/*
 * Tests the sync against an AdManagerBackend that starts on a free loopback port before each test
 * and stops after it. The cases are a full app start, a subscribe followed by an app-off status
 * with one reported action, and a backend that cannot be reached. Each sync is joined, so the
 * assertions run after its thread ends.
 */
package com.renrerix.mykitchenrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrerix.mykitchenrecipes.ads.AdManagerDatabaseHandler;
import com.renrerix.mykitchenrecipes.ads.AdManagerSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import admanager.AdManagerBackend;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AdManagerDatabaseHandler adManagerDatabaseHandler = new AdManagerDatabaseHandler(context);
    private final AdManagerBackend backend = new AdManagerBackend();

    @Before
    public void setUp() throws Exception {
        // Must be set before any sync, since getApi reads the base URL on each call.
        AppConfig.AD_MANAGER_BASE_URL = "http://localhost:" + backend.start() + "/";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startSetsAdvertisingIdSubscribesAndShowsLaunchAd() throws Exception {
        // Cleared so that the assertion proves this start set the id.
        AppConfig.ADVERTISING_ID = null;
        AppLauncher.startApp();
        assertNotNull(AppConfig.ADVERTISING_ID);
        assertTrue(adManagerDatabaseHandler.isSubscribed());
        assertEquals(1, ShadowLog.getLogsForTag("UnityMediation").stream()
                .filter(log -> log.msg.equals("onInterstitialShowed")).count());
    }

    @Test
    public void syncSubscribesFollowsAppStatusAndReportsActions() throws Exception {
        // No subscription row yet, so this pass subscribes, and the backend answers status true
        // while appOff is false.
        AdManagerSync.sync(context).join();
        assertTrue(adManagerDatabaseHandler.appStatus());
        assertEquals("com.renrerix.mykitchenrecipes", backend.users.get(adManagerDatabaseHandler.getUserId()));

        adManagerDatabaseHandler.saveAction("ad-id", "AppLovin", "Click", 0.5, "US");
        // With appOff set, the next pass takes the subscribed path and stores status false but
        // keeps the row; the saved action is reported, accepted and removed.
        backend.appOff = true;
        AdManagerSync.sync(context).join();
        assertFalse(adManagerDatabaseHandler.appStatus());
        assertTrue(adManagerDatabaseHandler.isSubscribed());
        assertEquals(0, adManagerDatabaseHandler.getActions().size());
        Map<String, String> report = backend.reports.get(0);
        // The report's parts are the action's columns as strings, plus userId from the local row.
        assertEquals("Click ad-id 0.5 " + adManagerDatabaseHandler.getUserId(),
                report.get("action") + " " + report.get("advertisingId") + " " + report.get("revenue") + " " + report.get("userId"));
    }

    @Test
    public void unreachableBackendLeavesStateAsItWas() throws Exception {
        backend.stop();
        // Id 5 sends the sync down the getAppStatus path, which cannot connect and ends the pass
        // before any report.
        adManagerDatabaseHandler.setSubscription(5, true);
        adManagerDatabaseHandler.saveAction("ad-id", "Unity", "Click", 0.0, "US");
        AdManagerSync.sync(context).join();
        assertEquals(5, adManagerDatabaseHandler.getUserId());
        assertTrue(adManagerDatabaseHandler.appStatus());
        assertEquals(1, adManagerDatabaseHandler.getActions().size());
        // Restarted so that tearDown's stop finds a running server.
        backend.start();
    }
}
