/*
 * The repository implements SubscriptionSource on top of SubscriptionApi and adds an in-memory
 * cache of single sport subscriptions, keyed by event ID. checkSportSubscription answers from that
 * cache when it can and only calls the network on a miss. Both the check and the subscribe
 * responses write into the cache, so a later check for the same event returns the last known state
 * without a request. The batch and win-alert calls pass straight through to the API and neither
 * read nor fill the cache.
 */
package com.weltadex.android.data.subscription;

import com.weltadex.android.data.subscription.model.MultipleSportsSubscriptions;
import com.weltadex.android.data.subscription.model.SportSubscription;
import com.weltadex.android.data.subscription.model.WinAlertSubscription;
import com.weltadex.android.data.subscription.model.WinAlertSubscriptions;

import io.reactivex.rxjava3.core.ObservableSource;
import androidx.collection.ArrayMap;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

public class SubscriptionRepository implements SubscriptionSource
{
    /**
     * It holds one entry per event ID, and a later response for the same event replaces the
     * earlier one. ArrayMap is not synchronized, so access relies on callers not touching it from
     * several threads at once.
     */
    private final Map<String, SportSubscription> mCacheSubscriptions = new ArrayMap<>();
    private final SubscriptionApi mSubscriptionApi;

    public SubscriptionRepository(SubscriptionApi subscriptionApi)
    {
        this.mSubscriptionApi = subscriptionApi;
    }

    /**
     * The event ID is captured when the Observable is built, but the map lookup runs inside
     * flatMap, so the cache is read at subscription time. A miss completes empty instead of
     * emitting null, which lets concat move on to the network source.
     */
    private Observable<SportSubscription> createCacheSubscriptionFlowable(final SportSubscription subscription)
    {
        return Observable.just(subscription.getEventId())
                .flatMap(new Function<String, ObservableSource<SportSubscription>>()
                {
                    @Override
                    public ObservableSource<SportSubscription> apply(@NonNull String eventId) throws Exception
                    {
                        SportSubscription cachedSubscription = mCacheSubscriptions.get(eventId);

                        if (cachedSubscription == null)
                        {
                            return Observable.empty();
                        }

                        return Observable.just(cachedSubscription);
                    }
                });
    }

    @Override
    public Observable<SportSubscription> checkSportSubscription(SportSubscription sportSubscription)
    {
        // concat subscribes to the API only after the cache source completes, and firstElement
        // keeps the first item and disposes the rest. For example, the first check for event "123"
        // misses, calls checkSubscription and caches the reply. A second check emits the cached
        // object and never subscribes to the API. If the API emits nothing, the result completes
        // empty.
        return Observable.concat(createCacheSubscriptionFlowable(sportSubscription),
                          mSubscriptionApi.checkSubscription(sportSubscription)
                                  .doOnNext(new Consumer<SportSubscription>()
                                  {
                                      @Override
                                      public void accept(@NonNull SportSubscription sportSubscription) throws Exception
                                      {
                                          // The key comes from the response's event ID, not the
                                          // request's, so a reply for a different event is cached
                                          // under that other ID.
                                          mCacheSubscriptions.put(sportSubscription.getEventId(), sportSubscription);
                                      }
                                  }))
                .firstElement().toObservable();
    }

    @Override
    public Observable<SportSubscription> subscribeForSportNotification(SportSubscription sportSubscription)
    {
        // This call always goes to the network. Storing the reply means a later
        // checkSportSubscription for the event returns the updated state from the cache.
        return mSubscriptionApi.subscribeForSportNotification(sportSubscription)
                .doOnNext(new Consumer<SportSubscription>()
                {
                    @Override
                    public void accept(@NonNull SportSubscription sportSubscription) throws Exception
                    {
                        mCacheSubscriptions.put(sportSubscription.getEventId(), sportSubscription);
                    }
                });
    }

    @Override
    public Observable<List<SportSubscription>> checkMultipleSubscriptions(MultipleSportsSubscriptions multipleSportsSubscriptions)
    {
        // This result is not cached, so it does not affect later single-event checks.
        return mSubscriptionApi.checkMultipleSubscriptions(multipleSportsSubscriptions);
    }

    @Override
    public Observable<List<String>> getWinAlertStatus(WinAlertSubscriptions winAlertSubscriptions)
    {
        return mSubscriptionApi.getWinAlertStatus(winAlertSubscriptions);
    }

    @Override
    public Observable<Boolean> deleteWinAlert(WinAlertSubscriptions winAlertSubscriptions)
    {
        return mSubscriptionApi.deleteWinAlert(winAlertSubscriptions);
    }

    @Override
    public Observable<WinAlertSubscription> subscribeForWinAlertNotification(WinAlertSubscription winAlertSubscription)
    {
        return mSubscriptionApi.subscribeForWinAlertNotification(winAlertSubscription);
    }

}
