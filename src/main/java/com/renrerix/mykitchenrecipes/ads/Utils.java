/*
 * Helpers for ad pacing: they fetch the device advertising ID into AppConfig, count impressions
 * per network per day in DataProcessor preferences, and decide whether another ad may be
 * requested. saveImpression and canPushAd share the same keys. The type MAX, APL or anything else
 * (treated as Unity) selects the key prefix for last date, last timestamp and count. The day is
 * the formatted date string dd-MM-yyyy, so a new calendar day resets the count.
 */
package com.renrerix.mykitchenrecipes.ads;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.renrerix.mykitchenrecipes.AppConfig;
import com.renrerix.mykitchenrecipes.DataProcessor;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Date;

public class Utils {

    /**
     * The lookup runs on a new thread because AdvertisingIdClient blocks. AppConfig.ADVERTISING_ID
     * keeps its previous value until the thread finishes, and it is not set on older API levels or
     * on failure.
     */
    public synchronized static void getAdvertisingId(Context context){
        if (Build.VERSION.SDK_INT >= 19) { //API level 19 or higher
            new Thread(){
                public void run() {
                    try {
                        AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        AppConfig.ADVERTISING_ID = advertisingInfo != null ? advertisingInfo.getId() : null;
                    } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Any type other than MAX or APL, matched case-insensitively, counts under the Unity keys.
     */
    public static void saveImpression(Context context, String appType){
        String date = String.valueOf(DateFormat.format("dd-MM-yyyy", new Date()));
        Long timeStamp = System.currentTimeMillis() / 1000;
        DataProcessor dataProcessor = new DataProcessor(context);

        if (appType.equalsIgnoreCase("MAX")){
            String dateMax = dataProcessor.getString("MAX_LAST_IMPRESSION_DATE", "01-01-2022");
            int impressionCount = 1;
            // On the same day the count is the stored count plus one, e.g. 2 becomes 3. With a
            // different or missing date the count restarts at 1.
            if(dateMax.equalsIgnoreCase(date)) {
                impressionCount = dataProcessor.getInt("MAX_IMPRESSION_COUNT", 1) + 1;
            }

            dataProcessor.setString("MAX_LAST_IMPRESSION_DATE", date);
            // The timestamp is in seconds; it is stored but not read by canPushAd.
            dataProcessor.setLong("MAX_LAST_IMPRESSION_TIMESTAMP", timeStamp);
            dataProcessor.setInt("MAX_IMPRESSION_COUNT", impressionCount);
        } else if (appType.equalsIgnoreCase("APL")){
            String datePlay = dataProcessor.getString("APL_LAST_IMPRESSION_DATE", "01-01-2022");
            int impressionCount = 1;
            if(datePlay.equalsIgnoreCase(date)) {
                impressionCount = dataProcessor.getInt("APL_IMPRESSION_COUNT", 1) + 1;
            }

            dataProcessor.setString("APL_LAST_IMPRESSION_DATE", date);
            dataProcessor.setLong("APL_LAST_IMPRESSION_TIMESTAMP", timeStamp);
            dataProcessor.setInt("APL_IMPRESSION_COUNT", impressionCount);
        } else {
            String dateUnity = dataProcessor.getString("UNITY_LAST_IMPRESSION_DATE", "01-01-2022");
            int impressionCount = 1;
            if(dateUnity.equalsIgnoreCase(date)) {
                impressionCount = dataProcessor.getInt("UNITY_IMPRESSION_COUNT", 1) + 1;
            }

            dataProcessor.setString("UNITY_LAST_IMPRESSION_DATE", date);
            dataProcessor.setLong("UNITY_LAST_IMPRESSION_TIMESTAMP", timeStamp);
            dataProcessor.setInt("UNITY_IMPRESSION_COUNT", impressionCount);
        }
    }

    //preference keys are prefixed with the ad network type.
    public static boolean canPushAd(Context context, String appType){
        boolean returnValue = false;
        // Only devices whose AppLovin configuration reports country US can get any ad; all others
        // see the toast Error: 100 and get false.
        String countryCode = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        if (countryCode.equalsIgnoreCase("US")) {
            DataProcessor dataProcessor = new DataProcessor(context);
            String lastImpressionDate = "";
            if (appType.equalsIgnoreCase("MAX")){
              lastImpressionDate = dataProcessor.getString("MAX_LAST_IMPRESSION_DATE", "01-01-2022");
            } else if (appType.equalsIgnoreCase("APL")){
                lastImpressionDate = dataProcessor.getString("APL_LAST_IMPRESSION_DATE", "01-01-2022");
            } else {
                lastImpressionDate = dataProcessor.getString("UNITY_LAST_IMPRESSION_DATE", "01-01-2022");
            }
            String todayDate = String.valueOf(DateFormat.format("dd-MM-yyyy", new Date()));
            // A stored date other than today means no impressions yet today, so the ad is allowed
            // without reading the count.
            if(lastImpressionDate.equalsIgnoreCase(todayDate)) {
                int currentImpressionCount = 0;
                if (appType.equalsIgnoreCase("MAX")){
                    currentImpressionCount = dataProcessor.getInt("MAX_IMPRESSION_COUNT", 0);
                } else if (appType.equalsIgnoreCase("APL")) {
                    currentImpressionCount = dataProcessor.getInt("APL_IMPRESSION_COUNT", 0);
                } else {
                    currentImpressionCount = dataProcessor.getInt("UNITY_IMPRESSION_COUNT", 0);
                }
                // daily impression limit, same for every network
                int threshold = 4;
                // Example: a count of 3 allows the ad. After its impression, saveImpression raises
                // the count to 4, and every later call that day shows Error: 108 and returns
                // false.
                if (currentImpressionCount >= threshold){
                    Toast.makeText(context, "Error: 108", Toast.LENGTH_SHORT).show();
                } else {
                    returnValue = true;
                }
            } else {
                returnValue = true;
            }
        } else {
            Toast.makeText(context, "Error: 100", Toast.LENGTH_SHORT).show();
        }
        return  returnValue;
    }


}
