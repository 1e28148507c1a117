/*
 * Retrofit interface that POSTs the request body to v1/buildBet, sends the token as a header and
 * parses the response into FreeBetsData.
 */
package com.weltadex.android.data.freebets;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Provides interaction with the Free Bets API.
 */
public interface FreeBetsApi {
    @POST("v1/buildBet")
    Observable<FreeBetsData> subscribeForFreeBets(@Header("token")String token, @Body BuildBetSubscriber buildBetSubscriber);
}
