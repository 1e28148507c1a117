/*
 * Provider that returns the event id held by a SportBetModule. Each get() calls provideEventId()
 * again, and a null id is rejected with NullPointerException by checkNotNullFromProvides.
 */
package com.weltadex.android.screen.stream.bet.sport;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class EventIdProvider implements javax.inject.Provider<Long> {
  private final SportBetModule module;

  public EventIdProvider(SportBetModule module) {
    this.module = module;
  }

  public static EventIdProvider create(SportBetModule module) {
    return new EventIdProvider(module);
  }

  public static Long provideEventId(SportBetModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEventId());
  }

  @Override
  public Long get() {
    return provideEventId(module);
  }
}
