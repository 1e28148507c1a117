/*
 * Implements DradaLorSource by handing the token and request straight to the FreeBetsApi it was
 * given, adding no checks, caching or error handling of its own.
 */
package com.weltadex.android.data.freebets;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;

/**
 * Provides access to the FreeBets API.
 */
public class FreeBetsRepository implements DradaLorSource {

    private final FreeBetsApi mFreeBetsApi;

    public FreeBetsRepository(@NonNull FreeBetsApi freeBetsApi) {
        mFreeBetsApi = freeBetsApi;
    }

    @Override
    public Observable<FreeBetsData> subscribeForFreeBets(String token, BuildBetSubscriber buildBetSubscriber) {
        return mFreeBetsApi.subscribeForFreeBets(token, buildBetSubscriber);
    }
}
