/*
 * Provider returning the LiveEventListener stored in a SportBetModule, which it reads again on
 * each get(). A null value throws NullPointerException. DaggerSportBetComponent wraps it in
 * DoubleCheck so one listener is reused.
 */
package com.weltadex.android.screen.stream.bet.sport;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class LiveListenerProvider implements javax.inject.Provider<LiveEventListener> {
  private final SportBetModule module;

  public LiveListenerProvider(SportBetModule module) {
    this.module = module;
  }

  public static LiveListenerProvider create(SportBetModule module) {
    return new LiveListenerProvider(module);
  }

  public static LiveEventListener provideLiveListener(SportBetModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLiveListener());
  }

  @Override
  public LiveEventListener get() {
    return provideLiveListener(module);
  }
}
