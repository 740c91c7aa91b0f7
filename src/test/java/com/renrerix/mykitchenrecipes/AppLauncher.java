package com.renrerix.mykitchenrecipes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import admanager.AdManagerBackend;

/**
 * Starts the app under Robolectric as a user would, against the stand-in ad manager backend, and
 * prints the app's log and what the backend received. Not part of the test run; start it with
 * mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        AdManagerBackend backend = new AdManagerBackend();
        AppConfig.AD_MANAGER_BASE_URL = "http://localhost:" + backend.start() + "/";
        // The first start subscribes, the second takes the subscribed path, the third reports
        // the actions that the second saved.
        for (int start = 1; start <= 3; start++) {
            System.out.println("--- start " + start);
            startApp();
        }
        System.out.println("--- backend users: " + backend.users);
        System.out.println("--- backend reports: " + backend.reports);
        backend.stop();
    }

    /**
     * Starts MainActivity, waits for the threads that run the app's code, then runs the main looper.
     */
    public static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.renrerix")) {
                thread.join(10000);
            }
        }
        shadowOf(getMainLooper()).idle();
        return activity;
    }
}
