/*
 * Contract that sends a build-bet request with a token and returns free-bets data.
 */
package com.weltadex.android.data.freebets;

import io.reactivex.rxjava3.core.Observable;

public interface DradaLorSource {
    Observable<FreeBetsData> subscribeForFreeBets(String token, BuildBetSubscriber buildBetSubscriber);
}
