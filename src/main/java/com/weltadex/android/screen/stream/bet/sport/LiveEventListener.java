/*
 * A BetView that also receives the latest Live update, which is annotated non-null.
 */
package com.weltadex.android.screen.stream.bet.sport;

import androidx.annotation.NonNull;

import com.weltadex.android.data.microservice.model.live.Live;

import app.bet.presenter.BetView;

public interface LiveEventListener extends BetView {
    void onLiveUpdate(@NonNull Live lastLive);
}
