/*
 * This is the contract for sport and win-alert subscription operations, each returning an
 * Observable of the server's reply. SubscriptionRepository implements it by delegating to
 * SubscriptionApi, with a cache in front of the single-event check.
 */
package com.weltadex.android.data.subscription;

import com.weltadex.android.data.subscription.model.MultipleSportsSubscriptions;
import com.weltadex.android.data.subscription.model.SportSubscription;
import com.weltadex.android.data.subscription.model.WinAlertSubscription;
import com.weltadex.android.data.subscription.model.WinAlertSubscriptions;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface SubscriptionSource
{
    /**
     * In the repository implementation, this may return a cached result and emit without any
     * network request.
     */
    Observable<SportSubscription> checkSportSubscription(SportSubscription sportSubscription);

    Observable<SportSubscription> subscribeForSportNotification(SportSubscription sportSubscription);

    Observable<List<SportSubscription>> checkMultipleSubscriptions(MultipleSportsSubscriptions multipleSportsSubscriptions);

    Observable<List<String>> getWinAlertStatus(WinAlertSubscriptions winAlertSubscriptions);

    Observable<Boolean> deleteWinAlert(WinAlertSubscriptions winAlertSubscriptions);

    Observable<WinAlertSubscription> subscribeForWinAlertNotification(WinAlertSubscription winAlertSubscription);
}
