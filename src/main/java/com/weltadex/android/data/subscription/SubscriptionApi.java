/*
 * Retrofit declares the subscription endpoints here. Each method serializes its argument as the
 * JSON request body and returns the decoded response as an Observable. Sport and win-alert
 * subscriptions each have their own create, query and batch calls.
 */
package com.weltadex.android.data.subscription;

import com.weltadex.android.data.subscription.model.MultipleSportsSubscriptions;
import com.weltadex.android.data.subscription.model.SportSubscription;
import com.weltadex.android.data.subscription.model.WinAlertSubscription;
import com.weltadex.android.data.subscription.model.WinAlertSubscriptions;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface SubscriptionApi
{

    /**
     * The path is the same as checkSubscription, but PUT creates the subscription while POST only
     * reads back its current state.
     */
    @PUT("subscribe")
    Observable<SportSubscription> subscribeForSportNotification(@Body SportSubscription sportSubscription);

    @POST("subscribe")
    Observable<SportSubscription> checkSubscription(@Body SportSubscription sportSubscription);

    /**
     * This is a batch lookup that returns one SportSubscription per event in the request, using a
     * different path from the single check.
     */
    @POST("eventsubscribe")
    Observable<List<SportSubscription>> checkMultipleSubscriptions(@Body MultipleSportsSubscriptions multipleSportsSubscription);

    /**
     * The response is a list of plain strings, not model objects, so callers must interpret each
     * entry themselves.
     */
    @POST("winalert/status")
    Observable<List<String>> getWinAlertStatus(@Body WinAlertSubscriptions winAlertSubscriptions);

    @POST("winalert/delete")
    Observable<Boolean> deleteWinAlert(@Body WinAlertSubscriptions winAlertSubscriptions);

    @PUT("winalert/subscription")
    Observable<WinAlertSubscription> subscribeForWinAlertNotification(@Body WinAlertSubscription winAlertSubscription);
}
