package com.renrerix.mykitchenrecipes;

/**
 * App-wide settings and the ad state shared by the ads classes.
 */
public class AppConfig {

    // Counts the fullscreen ads shown on request.
    public static int INTERSTITIAL_POSITION = 0;
    // Set by Utils.getAdvertisingId once Google Play services answers.
    public static String ADVERTISING_ID = null;
    // Base URL of the ad manager backend; by default the stand-in backend on this device.
    public static String AD_MANAGER_BASE_URL = "http://localhost:8080/";
}
