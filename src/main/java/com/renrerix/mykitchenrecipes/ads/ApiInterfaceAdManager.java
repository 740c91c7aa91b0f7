/*
 * Declares the Retrofit endpoints of the ad manager backend: two multipart POSTs that send a map
 * of form parts, and one query-string GET of app status. All three responses are parsed into
 * Subscribe.
 */
package com.renrerix.mykitchenrecipes.ads;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiInterfaceAdManager {
    @Multipart
    @POST("simpleSubscribe.php")
    Call<Subscribe> subscribe(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("submitReport.php")
    Call<Subscribe> submitReport(@PartMap Map<String, RequestBody> params);

    @GET("getAppStatus.php")
    Call<Subscribe> getAppStatus(@Query("userId") int userId, @Query("app") String app, @Query("timestamp") String timestamp);
}
