/*
 * Retrofit interface that fetches build details as an Observable from a JSON file at the server
 * root.
 */
package com.weltadex.android.data.buildInfo;

import com.weltadex.android.data.buildInfo.model.BuildInfo;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface BuildInfoApi {

    @GET("/buildInfo.json")
    Observable<BuildInfo> getBuildInfo();
}
