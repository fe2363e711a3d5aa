package com.dorraro.statustamconmenotrang.network;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app's server API. Each answer is {"data": ...}, the payload encrypted as UrlSafeDecoder
 * reads it.
 */
public interface RemoteService {

    /** Categories and the font list. */
    @GET("/{path}")
    void getData(@Path(value = "path", encode = false) String path, @Query("key") String appKey,
            @Query("action") String action, @Query("package") String packageName,
            Callback<Object> callback);

    /** One category's status texts, backgrounds and templates. */
    @GET("/{path}")
    void getDataStatus(@Path(value = "path", encode = false) String path, @Query("key") String appKey,
            @Query("action") String action, @Query("cat_id") String categoryId,
            @Query("package") String packageName, Callback<Object> callback);
}
