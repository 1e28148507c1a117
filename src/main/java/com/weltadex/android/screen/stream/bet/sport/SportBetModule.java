/*
 * Dagger module holding three per-screen values passed in at construction: the event id, the user
 * and the live listener. It returns them unchanged from @ViewScope provider methods. The class is
 * package-private, so only code in this package can create it.
 */
package com.weltadex.android.screen.stream.bet.sport;

import androidx.annotation.NonNull;

import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.screen.ViewScope;

import dagger.Provides;

@dagger.Module
final class SportBetModule {
    private final Long eventId;
    private final User user;
    private final LiveEventListener liveListener;

    SportBetModule(@NonNull Long eventId, @NonNull User user, @NonNull LiveEventListener liveListener) {
        this.eventId = eventId;
        this.user = user;
        this.liveListener = liveListener;
    }

    @Provides
    @ViewScope
    Long provideEventId() {
        return eventId;
    }

    @Provides
    @ViewScope
    User provideUser() {
        return user;
    }

    @Provides
    @ViewScope
    LiveEventListener provideLiveListener() {
        return liveListener;
    }

}
