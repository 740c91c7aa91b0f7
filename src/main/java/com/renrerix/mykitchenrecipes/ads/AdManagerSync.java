/*
 * Runs one pass against the backend on a background thread. An unsubscribed device subscribes and
 * stores the returned id and status; a subscribed one asks for its status and stores it under the
 * same id. Each saved action is then posted with the user id and deleted locally once the answer's
 * status is true. answer turns an HTTP error or an empty body into an IOException, so the first
 * failure ends the pass and leaves the remaining actions queued.
 */
package com.renrerix.mykitchenrecipes.ads;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.renrerix.mykitchenrecipes.AppConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Brings the ad manager state up to date with the backend: subscribes the device or fetches the
 * app status, then reports the saved actions. A call that fails is logged and leaves the state as
 * it was.
 */
public class AdManagerSync {

    public static ApiInterfaceAdManager getApi() {
        // Builds a new client on each call and reads AD_MANAGER_BASE_URL at that moment, so a URL
        // set before sync is the one used; Gson maps the JSON answers to Subscribe.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.AD_MANAGER_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterfaceAdManager.class);
    }

    /**
     * The calls block, so they run on a new thread, which is returned started.
     */
    public static Thread sync(Context context) {
        Thread thread = new Thread() {
            public void run() {
                AdManagerDatabaseHandler adManagerDatabaseHandler = new AdManagerDatabaseHandler(context);
                ApiInterfaceAdManager api = getApi();
                String app = context.getPackageName();
                try {
                    if (!adManagerDatabaseHandler.isSubscribed()) {
                        Map<String, RequestBody> params = new HashMap<>();
                        params.put("app", part(app));
                        Subscribe subscribe = answer(api.subscribe(params));
                        adManagerDatabaseHandler.setSubscription(subscribe.userId, subscribe.status);
                    } else {
                        int userId = adManagerDatabaseHandler.getUserId();
                        // Whole Unix seconds, sent as text.
                        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                        adManagerDatabaseHandler.setSubscription(userId, answer(api.getAppStatus(userId, app, timestamp)).status);
                    }
                    // Read after the branch, so the id that subscribing just stored is the one
                    // sent; every report reuses this one part.
                    RequestBody userIdPart = part(String.valueOf(adManagerDatabaseHandler.getUserId()));
                    for (ContentValues action : adManagerDatabaseHandler.getActions()) {
                        Map<String, RequestBody> params = new HashMap<>();
                        for (String key : action.keySet()) {
                            // Each column, id and timestamp included, goes as a text/plain part
                            // named after it; for example, revenue 0.5 is sent as "0.5".
                            params.put(key, part(action.getAsString(key)));
                        }
                        params.put("userId", userIdPart);
                        // A false status keeps the action queued for the next pass.
                        if (answer(api.submitReport(params)).status) {
                            adManagerDatabaseHandler.removeAction(action.getAsLong("id"));
                        }
                    }
                } catch (IOException e) {
                    Log.d("AdManagerSync", "sync failed: " + e);
                }
            }
        };
        thread.start();
        return thread;
    }

    private static Subscribe answer(Call<Subscribe> call) throws IOException {
        Response<Subscribe> response = call.execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    private static RequestBody part(String value) {
        // A null value is sent as the text "null" rather than failing.
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }
}
