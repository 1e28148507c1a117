/*
 * Provider returning the User stored in a SportBetModule. Each get() re-reads the module, and a
 * null value throws NullPointerException. DaggerSportBetComponent adds DoubleCheck so one User is
 * shared.
 */
package com.weltadex.android.screen.stream.bet.sport;

import com.weltadex.android.data.web.localStorage.model.User;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class UserProvider implements javax.inject.Provider<User> {
  private final SportBetModule module;

  public UserProvider(SportBetModule module) {
    this.module = module;
  }

  public static UserProvider create(SportBetModule module) {
    return new UserProvider(module);
  }

  public static User provideUser(SportBetModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUser());
  }

  @Override
  public User get() {
    return provideUser(module);
  }
}
