/*
 * Contract for the betting socket: the request methods send events, and each subscribeTo method
 * returns a stream for one kind of server message.
 */
package com.weltadex.android.data.microservice.source.betting;

import com.weltadex.android.data.freebets.Dradalor;
import com.weltadex.android.data.microservice.source.betting.model.BetBir;
import com.weltadex.android.data.microservice.source.betting.model.BetError;
import com.weltadex.android.data.microservice.source.betting.model.BetPlace;
import com.weltadex.android.data.microservice.source.betting.model.BetResult;
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

/**
 * Bet session and dradalor operations over a socket. Call openBetSession before expecting
 * subscription or result events.
 */
public interface BettingSource {

    void closeBetSession();

    Flowable<BetBir> subscribeToBetBir();

    Flowable<BetError> subscribeToBetError();

    Flowable<BetResult> subscribeToBetResult();

    Flowable<BetSubscription> subscribeToBetSubscription();

    Flowable<List<Dradalor>> subscribeToFreebets();

    void openBetSession(String outcomeId);

    void placeBet(BetPlace betPlace);

    void fetchFreebets(String accessToken);

    /**
     * BettingRepository does not declare subscribe, unsubscribe or the two event methods itself,
     * so they come from its socket base class. The first argument of the event methods is the
     * topic and the second is its payload.
     */
    void subscribe();

    void unsubscribe();

    void subscribeEvent(String sessionOpen, Object o);

    void unsubscribeEvent(String sessionClose, Object o);
}
