package com.weltadex.android.data.freebets;

import io.reactivex.rxjava3.core.j_2;

public interface DradaLorSource {
    /**
     * Returns the stream built for this token and request body.
     */
    j_2<FreeBetsData> subscribeForFreeBets(String token, BuildBetSubscriber buildBetSubscriber);
}
